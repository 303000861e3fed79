/*
 * Models one FAQ entry: a localized question and answer, plus an optional answer image stored as
 * an asset uuid string. The image is resolved through AssetDecorator each time getAnswerImageAsset
 * is called rather than at construction. getAnswerImage gives the raw uuid instead.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.contents.IAsset;
import jp.co.dalratix.omotenashiguidelib.contents.IFaqItem;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.AssetDecorator;

import com.fasterxml.jackson.annotation.JsonProperty;

class FaqItem implements IFaqItem {
    private final LocalizableString localizableQuestion;
    private final LocalizableString localizableAnswer;
    private final String answerImage;

    private FaqItem(@JsonProperty("question") LocalizableString localizableQuestion,
                    @JsonProperty("answer") LocalizableString localizableAnswer,
                    @JsonProperty("answer_image") String answerImage) {
        this.localizableQuestion = localizableQuestion;
        this.localizableAnswer = localizableAnswer;
        this.answerImage = answerImage;
    }

    public String getAnswerImage() {
        return answerImage;
    }

    @Override
    public IAsset getAnswerImageAsset() {
        // A null uuid returns null without a lookup. A non-null uuid is passed to the lookup on
        // every call, because nothing is cached here.
        return answerImage == null ? null : AssetDecorator.findByUuid(answerImage);
    }

    @Override
    public LocalizableString getLocalizableAnswer() {
        return localizableAnswer;
    }

    @Override
    public LocalizableString getLocalizableQuestion() {
        return localizableQuestion;
    }
}
