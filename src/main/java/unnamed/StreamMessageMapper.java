/*
 * Function that maps a CampaignContent, together with the stored manager and text, through one of
 * two static InAppMessageStreamManager helpers: d for kind 0 and p for any other kind. An input
 * that is not a CampaignContent makes the cast throw ClassCastException.
 */
package unnamed;

import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;

public final class StreamMessageMapper implements ActivityResultListener {
    public final byte kind;
    public final InAppMessageStreamManager manager;
    public final String text;

    public StreamMessageMapper(final InAppMessageStreamManager manager, final String text, final byte kind) {
        this.kind = kind;
        this.manager = manager;
        this.text = text;
    }

    @Override
    public final Object apply(final Object o) {
        final byte kind = this.kind;
        final String text = this.text;
        final InAppMessageStreamManager manager = this.manager;
        final CampaignContent content = (CampaignContent) o;
        switch (kind) {
            case 0: {
                return InAppMessageStreamManager.d(manager, text, content);
            }
            default: {
                return InAppMessageStreamManager.p(manager, text, content);
            }
        }
    }
}
