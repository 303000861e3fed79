package jp.co.dalratix.omotenashiguidelib.defaultcommand;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.dalratix.omotenashiguidelib.Command;
import jp.co.dalratix.omotenashiguidelib.LocalBroadcastManagerEx;
import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.contents.IAnnounceContent;
import jp.co.dalratix.omotenashiguidelib.contents.ITheaterContent;
import jp.co.dalratix.omotenashiguidelib.events.DecorationState;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators.ContentDecorator;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators.ContentDecoratorFactory;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators.PrimaryContentDecorator;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators.TriggerContentDecorator;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.Content;

/**
 * 標準コマンド: 状態をアプリ内ブロードキャストでアプリに渡す。
 * アクションは SUDNotificationEnum の名前、内容は extra "content"（Serializable）。
 * スポットのあとに、状態のコンテンツを ContentDecoratorFactory で装飾して渡す。
 */
public class DefaultCommand implements Command {

    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CONTENT_UUID = "content_uuid";
    private final OmotenashiGuide guide;

    public DefaultCommand(OmotenashiGuide guide) {
        this.guide = guide;
    }

    @Override
    public void execute(DecorationState state) {
        final LocalBroadcastManagerEx broadcastManager = LocalBroadcastManagerEx.getInstance(OmotenashiGuide.getContext());
        if (state.getSpot() != null) {
            final Intent intent = new Intent(SUDNotificationEnum.SpotContentReceived.name());
            intent.putExtra(EXTRA_CONTENT, (Serializable) state.getSpot());
            intent.putExtra(EXTRA_CONTENT_UUID, state.getContentUuid());
            broadcastManager.sendBroadcast(intent, state.getSpot().getJsonByteSize());
            sendContent(broadcastManager, state);
        } else if (state.getNearSpots() != null) {
            final Intent intent = new Intent(SUDNotificationEnum.NearSpotContentReceived.name());
            intent.putExtra(EXTRA_CONTENT, new ArrayList<>(state.getNearSpots()));
            broadcastManager.sendBroadcast(intent, null);
        }
    }

    /**
     * The state's content, decorated for its spot by ContentDecoratorFactory, goes to the app under
     * the notification of its kind (announce, emergency announce, theater, caption, check-in), in
     * extra "content". A content that is not stored, that no decorator accepts or whose kind has no
     * notification is not handed on.
     */
    private void sendContent(LocalBroadcastManagerEx broadcastManager, DecorationState state) {
        final Content content = state.getContentUuid() == null ? null : Content.findByUuid(state.getContentUuid());
        final Channel channel = Channel.findByUuid(state.getSpot().getUuid());
        if (content == null || channel == null) {
            return;
        }
        final ContentDecorator decorated = ContentDecoratorFactory.create(content, channel, state);
        if (decorated == null) {
            return;
        }
        final SUDNotificationEnum notification;
        if (decorated instanceof IAnnounceContent) {
            notification = ((IAnnounceContent) decorated).isEmergency()
                    ? SUDNotificationEnum.EmergencyAnnounceContentReceived : SUDNotificationEnum.AnnounceContentReceived;
        } else if (decorated instanceof ITheaterContent) {
            notification = SUDNotificationEnum.TheaterContentReceived;
        } else if (decorated instanceof PrimaryContentDecorator) {
            notification = SUDNotificationEnum.CaptionContentReceived;
        } else if (decorated instanceof TriggerContentDecorator) {
            notification = SUDNotificationEnum.Checkin;
        } else {
            return;
        }
        final Intent intent = new Intent(notification.name());
        intent.putExtra(EXTRA_CONTENT, decorated);
        intent.putExtra(EXTRA_CONTENT_UUID, decorated.getUuid());
        broadcastManager.sendBroadcast(intent, decorated);
    }
}
