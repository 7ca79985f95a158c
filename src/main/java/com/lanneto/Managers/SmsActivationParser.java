package com.lanneto.Managers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads one received SMS for SmsReceiver: the receiver fills message with the joined body and
 * activationCode with the sender. The activation message names the activation code ("کد فعال‌سازی",
 * with or without a space or half-space) and carries it as a run of 4 to 8 digits.
 */
class SmsActivationParser {
	
	final SmsReceiver receiver;
	String message = "";
	String activationCode = "";
	
	private static final Pattern CODE = Pattern.compile("\\d{4,8}");
	
	SmsActivationParser(SmsReceiver receiver) {
		this.receiver = receiver;
	}
	
	boolean isActivationMessage() {
		String text = message.replace(" ", "").replace("\u200c", "");
		return text.contains("کدفعالسازی") && CODE.matcher(message).find();
	}
	
	/**
	 * The first run of digits in the message; it also replaces the sender kept in activationCode.
	 */
	String extractActivationCode() {
		Matcher matcher = CODE.matcher(message);
		if (matcher.find())
			activationCode = matcher.group();
		return activationCode;
	}
}
