// Stands in for the app server's static images: sticker PNGs (<pack>/<index>.png, SmallIcon.png,
// BigIcon.png for the packs StickerStoreActivity lists), chat backgrounds default_0..7 and the
// icon and background of content tab 8. Each is a plain placeholder, one solid shape, drawn on
// first request and kept.
package com.lanneto.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class Images {
    /** pack id → sticker count (StickerStoreActivity's Violet, Norooz, Raha, Shabnam). */
    private static final int[] PACK_SIZES = {9, 6, 6, 23};
    private static final Color[] COLORS = {new Color(0x8E44AD), new Color(0x27AE60), new Color(0xE67E22),
            new Color(0x2980B9), new Color(0xC0392B), new Color(0x16A085), new Color(0xF1C40F), new Color(0x7F8C8D)};
    private static final Pattern STICKER = Pattern.compile("/Images/_Stickers/(\\d+)/(\\d+|SmallIcon|BigIcon)\\.png");
    private static final Pattern BACKGROUND = Pattern.compile("/Images/_ChatBackgrounds/default_([0-7])\\.(jpg|png)");

    private final Map<String, byte[]> made = new HashMap<>();

    /** The image at path, or null when there is none there. */
    synchronized byte[] get(String path) {
        byte[] data = made.get(path);
        if (data == null) {
            data = draw(path);
            if (data != null)
                made.put(path, data);
        }
        return data;
    }

    private static byte[] draw(String path) {
        Matcher m = STICKER.matcher(path);
        if (m.matches()) {
            int pack = Integer.parseInt(m.group(1));
            if (pack >= PACK_SIZES.length)
                return null;
            String item = m.group(2);
            if (item.equals("SmallIcon"))
                return png(64, 0, COLORS[pack]);
            if (item.equals("BigIcon"))
                return png(256, 0, COLORS[pack]);
            int index = Integer.parseInt(item);
            return index < PACK_SIZES[pack] ? png(128, index, COLORS[pack]) : null;
        }
        m = BACKGROUND.matcher(path);
        if (m.matches()) {
            int n = Integer.parseInt(m.group(1));
            return image(480, 800, n, COLORS[n], m.group(2).equals("jpg"));
        }
        if (path.equals("/Images/_Tabs/8/Icon.png"))
            return png(96, 0, COLORS[6]);
        if (path.equals("/Images/_Tabs/8/Background.jpg"))
            return image(480, 270, 1, COLORS[6], true);
        return null;
    }

    private static byte[] png(int size, int shape, Color color) {
        return image(size, size, shape, color, false);
    }

    /** One filled shape (circle, square, triangle or diamond by shape % 4) on white (JPEG) or clear (PNG). */
    private static byte[] image(int w, int h, int shape, Color color, boolean jpg) {
        BufferedImage img = new BufferedImage(w, h, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        if (jpg) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
        }
        g.setColor(color);
        int s = Math.min(w, h) * 3 / 4, x = (w - s) / 2, y = (h - s) / 2;
        switch (shape % 4) {
            case 0: g.fillOval(x, y, s, s); break;
            case 1: g.fillRect(x, y, s, s); break;
            case 2: g.fillPolygon(new Polygon(new int[]{x, x + s / 2, x + s}, new int[]{y + s, y, y + s}, 3)); break;
            default: g.fillPolygon(new Polygon(new int[]{x + s / 2, x + s, x + s / 2, x}, new int[]{y, y + s / 2, y + s, y + s / 2}, 4));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, jpg ? "jpg" : "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
