package jp.co.dalratix.omotenashiguidelib.events;

import java.math.BigInteger;
import java.util.List;

import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;
import jp.co.dalratix.omotenashiguidelib.TriggerCode;
import jp.co.dalratix.omotenashiguidelib.contents.ISpot;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.NearSpotDecorator;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.RoutingDecorator;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.SpotDecorator;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.IResource;
import jp.co.dalratix.omotenashiguidelib.resources.Routing;

/**
 * センサやアプリの要求から得た、通知すべきスポット・コンテンツの状態
 */
public class DecorationState {

    private final ISpot spot;
    private final String contentUuid;
    private final List<NearSpotDecorator> nearSpots;
    private final BigInteger modifier;
    private final int itemCount;
    private final String triggerHash;

    private DecorationState(ISpot spot, String contentUuid, List<NearSpotDecorator> nearSpots,
                            BigInteger modifier, int itemCount, String triggerHash) {
        this.spot = spot;
        this.contentUuid = contentUuid;
        this.nearSpots = nearSpots;
        this.modifier = modifier;
        this.itemCount = itemCount;
        this.triggerHash = triggerHash;
    }

    public DecorationState(ISpot spot) {
        this(spot, null, null, BigInteger.ZERO, 0, null);
    }

    public DecorationState(List<NearSpotDecorator> nearSpots) {
        this(null, null, nearSpots, BigInteger.ZERO, 0, null);
    }

    /**
     * トリガコードの識別子部分でルーティングを引き、スポットとコンテンツの状態を作る。
     * ルーティングやスポットが保存されていなければ null。
     */
    public static DecorationState fromTriggerCode(TriggerCode triggerCode) {
        final IResource resource = ResourceRegistry.getInstance().findByCacheKey(triggerCode.parseIdentifier().toString());
        if (!(resource instanceof Routing)) {
            return null;
        }
        final RoutingDecorator routing = RoutingDecorator.instantiate((Routing) resource);
        if (routing == null) {
            return null;
        }
        final Channel channel = Channel.findByUuid(routing.getSpotUuid());
        final SpotDecorator spot = channel == null ? null : SpotDecorator.instantiate(channel);
        if (spot == null) {
            return null;
        }
        return new DecorationState(spot, routing.getContentUuid(), null, triggerCode.parseModifier(),
                triggerCode.getModifierLength(), triggerCode.toString());
    }

    public ISpot getSpot() {
        return spot;
    }

    public String getContentUuid() {
        return contentUuid;
    }

    public List<NearSpotDecorator> getNearSpots() {
        return nearSpots;
    }

    public BigInteger getModifier() {
        return modifier;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getTriggerHash() {
        return triggerHash;
    }
}
