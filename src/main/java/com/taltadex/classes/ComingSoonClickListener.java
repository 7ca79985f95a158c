/*
 * Click handler that only shows a fixed notice toast and changes no state.
 */
package com.taltadex.classes;

import android.view.View;
import android.widget.Toast;

class ComingSoonClickListener implements View.OnClickListener {
    final ChatView host;

    ComingSoonClickListener(final ChatView chatView) {
        host = chatView;
    }

    public void onClick(final View view) {
        // Duration 1 is Toast.LENGTH_LONG; host.context must already be set when the click
        // arrives.
        Toast.makeText(host.context, "\u0627\u06cc\u0646 \u0642\u0627\u0628\u0644\u06cc\u062a \u0628\u0632\u0648\u062f\u06cc \u0627\u0636\u0627\u0641\u0647 \u062e\u0648\u0627\u0647\u062f \u0634\u062f", 1).show();
    }
}
