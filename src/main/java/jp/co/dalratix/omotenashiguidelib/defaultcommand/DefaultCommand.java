package jp.co.dalratix.omotenashiguidelib.defaultcommand;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.dalratix.omotenashiguidelib.Command;
import jp.co.dalratix.omotenashiguidelib.LocalBroadcastManagerEx;
import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.events.DecorationState;

/**
 * 標準コマンド: 状態をアプリ内ブロードキャストでアプリに渡す。
 * アクションは SUDNotificationEnum の名前、内容は extra "content"（Serializable）。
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
        } else if (state.getNearSpots() != null) {
            final Intent intent = new Intent(SUDNotificationEnum.NearSpotContentReceived.name());
            intent.putExtra(EXTRA_CONTENT, new ArrayList<>(state.getNearSpots()));
            broadcastManager.sendBroadcast(intent, null);
        }
    }
}
