/*
 * Chooses the decorator for a content by trying each kind in a fixed order and returning the first
 * that accepts it. The stateful, trigger and announce kinds also require a non-null
 * decorationState and receive its modifier, item count and trigger hash. When no kind accepts the
 * content, the result is null.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators;

import jp.co.dalratix.omotenashiguidelib.events.DecorationState;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.Content;

public class ContentDecoratorFactory {
  public static ContentDecorator create(Content c, Channel s, DecorationState decorationState) {
    // decorators are tried in order; the first one accepting the content wins
    PrimaryContentDecorator primary = PrimaryContentDecorator.create(c, s);
    if (primary != null) {
      return primary;
    }

    SecondaryContentDecorator secondary = SecondaryContentDecorator.create(c, s);
    if (secondary != null) {
      return secondary;
    }

    TertiaryContentDecorator tertiary = TertiaryContentDecorator.create(c, s);
    if (tertiary != null) {
      return tertiary;
    }

    StatefulContentDecorator statefulContentDecorator = StatefulContentDecorator.create(c, s);
    // With a null decorationState a stateful content is not returned here and falls through to the
    // later kinds.
    if (statefulContentDecorator != null && decorationState != null) {
      statefulContentDecorator.setModifier(decorationState.getModifier());
      statefulContentDecorator.setItemCount(decorationState.getItemCount());
      statefulContentDecorator.setTriggerHash(decorationState.getTriggerHash());
      return statefulContentDecorator;
    }

    TriggerContentDecorator triggerContentDecorator = TriggerContentDecorator.create(c, s);
    if (triggerContentDecorator != null && decorationState != null) {
      triggerContentDecorator.setTriggerHash(decorationState.getTriggerHash());
      return triggerContentDecorator;
    }

    BasicContentDecorator basicContentDecorator = BasicContentDecorator.create(c, s);
    if (basicContentDecorator != null) {
      return basicContentDecorator;
    }

    AnnounceContentDecorator announceContentDecorator = AnnounceContentDecorator.create(c, s);
    // Copying modifier and item count here is what lets getConvertedTextAndCode read selection
    // flags and user-preset values.
    if (announceContentDecorator != null && decorationState != null) {
      announceContentDecorator.setModifier(decorationState.getModifier());
      announceContentDecorator.setItemCount(decorationState.getItemCount());
      announceContentDecorator.setTriggerHash(decorationState.getTriggerHash());
      return announceContentDecorator;
    }

    TheaterContentDecorator theaterContentDecorator = TheaterContentDecorator.instantiate(c, s);
    if (theaterContentDecorator != null) {
      return theaterContentDecorator;
    }

    return null;
  }
}
