/* Stand-in for Nend's full board ad (net.nend.android): shown as a blank dialog, dismissed by the user. */
package net.nend.android;

import android.app.Activity;
import android.app.Dialog;

/**
 * Never calls onClickAd, as the blank dialog has nothing to tap, unlike real Nend.
 */
public class NendAdFullBoard {
    public interface FullBoardAdListener {
        void onShowAd(NendAdFullBoard ad);

        void onDismissAd(NendAdFullBoard ad);

        void onClickAd(NendAdFullBoard ad);
    }

    private FullBoardAdListener listener;

    NendAdFullBoard() {
    }

    public void setAdListener(FullBoardAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismissAd(this);
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onShowAd(this);
        }
    }
}
