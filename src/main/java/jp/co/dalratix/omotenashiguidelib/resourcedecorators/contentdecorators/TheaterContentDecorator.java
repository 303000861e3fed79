/*
 * Wraps a stored Content of theater type together with the Channel it belongs to. The constructor
 * parses the content's inflated JSON once into a TheaterContentValue, and every getter then reads
 * from that value. Construction throws InitializeFailException when the type is wrong or the JSON
 * can't be read, and instantiate turns that failure into null. The linked sequence content and the
 * audio asset are looked up through registry lookups on each call rather than being cached.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.ContentType;
import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.assets.TheaterContentValue;
import jp.co.dalratix.omotenashiguidelib.contents.ISequenceContent;
import jp.co.dalratix.omotenashiguidelib.contents.ITheaterContent;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.AssetDecorator;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.Content;

public class TheaterContentDecorator extends ContentDecorator implements ITheaterContent {

    /**
     * Parsed once in the constructor; the title, description, URL, mode, sequence and audio
     * getters all read from it.
     */
    private final TheaterContentValue value;
    /**
     * Length of the inflated JSON, not of the compressed bytes Content stores.
     */
    private final long jsonByteSize;

    public TheaterContentDecorator(Content content, Channel spot) throws InitializeFailException {
        super(content, spot);

        try {
            // A null type also fails here, because getTypeAsEnum returns null when the type string
            // is null.
            if (content.getTypeAsEnum() != ContentType.TheaterContent) throw new InitializeFailException();

            byte[] json = content.getJsonAsByte();
            value = OmotenashiGuide.objectMapper.readValue(json, TheaterContentValue.class);
            jsonByteSize = json.length;

        } catch (IOException e) {
            // Parse and inflation failures are rethrown wrapped, so callers see one checked
            // exception type.
            throw new InitializeFailException(e);
        }
    }

    private String audioUuid() {
        return value.getAudio();
    }

    private String descriptionModeName() {
        return value.getDescriptionMode();
    }

    /**
     * Factory for callers that prefer null to a checked exception; any construction failure yields
     * null.
     */
    public static TheaterContentDecorator instantiate(Content content, Channel channel) {
        try {
            return new TheaterContentDecorator(content, channel);
        } catch (InitializeFailException e) {
            return null;
        }
    }

    @Override
    public TheaterDescriptionMode getDescriptionModeAsEnum() {
        // valueOf throws IllegalArgumentException when the stored mode name matches no constant,
        // and NullPointerException when it is null.
        return TheaterDescriptionMode.valueOf(descriptionModeName());
    }

    @Override
    public long getJsonByteSize() {
        return jsonByteSize;
    }

    @Override
    public LocalizableString getLocalizableDescription() {
        return value.getDescription();
    }

    @Override
    public LocalizableString getLocalizableTitle() {
        return value.getTitle();
    }

    @Override
    public LocalizableString getLocalizableWebUrl() {
        return value.getWebUrl();
    }

    @Override
    public ISequenceContent getSequenceContent() {
        // Returns null when there is no sequence content, when the spot uuid does not resolve to
        // a Channel, or when the content is no sequence content. No decoration state goes with it.
        Content sequenceContent = value.getSequenceContent();
        if (sequenceContent == null) return null;

        Channel foundChannel = Channel.findByUuid(this.getSpotUuid());
        if (foundChannel == null) return null;

        // The factory may return a decorator of another kind, so the result is type-checked before
        // it is returned.
        ContentDecorator sequence = ContentDecoratorFactory.create(sequenceContent, foundChannel, null);
        return sequence instanceof ISequenceContent ? (ISequenceContent) sequence : null;
    }

    @Override
    public AssetDecorator getAudioAsset() {
        String uuid = this.audioUuid();
        // A missing audio uuid returns null without querying the asset registry.
        if (uuid == null) return null;

        return AssetDecorator.findByUuid(uuid);
    }
}
