/*
 * Hands a fixed group chat address to AppUtils.openUrl with the FAQ fragment's context whenever
 * the view is clicked.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

public final class TelegramClickListener implements View.OnClickListener {
    public final FaqFragment fragment;

    public TelegramClickListener(FaqFragment faqFragment) {
        this.fragment = faqFragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(this.fragment.context, "https://t.me/ExampleGroup");
    }
}
