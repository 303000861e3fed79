/*
 * Base for content decorators: hands the content to ResourceDecorator and parses the spot
 * channel's JSON into a SpotDecorator once at construction. A parse failure becomes
 * InitializeFailException, which subclass create methods such as AnnounceContentDecorator.create
 * turn into null.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.ResourceDecorator;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.SpotDecorator;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.Content;

public abstract class ContentDecorator extends ResourceDecorator implements IContentDecorator {

  private final SpotDecorator spot;

  public ContentDecorator(Content content, Channel spot) throws InitializeFailException {

    super(content);

    try {
      // Any later lookup of the spot or its uuid reads this parsed copy, not the channel itself.
      this.spot = OmotenashiGuide.objectMapper.readValue(spot.getJsonAsByte(), SpotDecorator.class);
    } catch (IOException e) {
      throw new InitializeFailException(e);
    }
  }

  @Override
  public String getSpotUuid() {
    return spot.getUuid();
  }

  @Override
  public SpotDecorator getSpot() {
    return spot;
  }
}
