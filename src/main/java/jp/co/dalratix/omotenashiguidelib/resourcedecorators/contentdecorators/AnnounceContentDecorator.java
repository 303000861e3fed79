/*
 * Wraps an announce content's JSON and builds its announcement text for a user's language.
 * getConvertedTextAndCode walks the "items" array and, for selectable content, skips items whose
 * flag bit in the modifier is 0. For each remaining item it gathers numbered text fragments from
 * user presets (values cut from bit fields of the modifier) and from fixed presets. It picks a
 * template variant from a mask of which fragments exist in the language, then fills its "{$n}"
 * placeholders and appends the result. setModifier and setItemCount must run first, and the call
 * also rebuilds the metadata list that getMetadata returns.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators;

import android.util.Pair;
import android.util.SparseArray;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import jp.co.dalratix.omotenashiguidelib.ContentType;
import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.Logger;
import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;
import jp.co.dalratix.omotenashiguidelib.contents.IAsset;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.AnnounceTemplateDecorator;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.AssetDecorator;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.Localizable;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.PresetTemplateDecorator;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.UserLanguageDecorator;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.UserPresetDecorator;
import jp.co.dalratix.omotenashiguidelib.resources.AnnounceTemplate;
import jp.co.dalratix.omotenashiguidelib.resources.Asset;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.Content;
import jp.co.dalratix.omotenashiguidelib.resources.IResource;
import jp.co.dalratix.omotenashiguidelib.resources.PresetTemplate;
import jp.co.dalratix.omotenashiguidelib.resources.UserPreset;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode.JsonParseException;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Built through create, which returns null for non-announce contents, so callers can fall through
 * to other decorator kinds.
 */
class AnnounceContentDecorator extends ContentDecorator implements ITextContentDecorator {
  /**
   * The content's top-level JSON object, parsed once in the constructor; every getter reads fields
   * from it.
   */
  private final JsonNode json;

  /**
   * Packed bit string read from its most significant end: first one selection flag per item when
   * selectable, then the user-preset bit fields; null until setModifier is called.
   */
  private BigInteger modifier;
  /**
   * Width in bits of the modifier; bit offsets are measured down from bit itemCount - 1.
   */
  private int itemCount;
  private String triggerHash;
  /**
   * Null until the first getConvertedTextAndCode call, which replaces it with a new list every
   * time.
   */
  private List<Map<String, Object>> metadata;

  /**
   * Instantiated with an announce content and its spot.
   *
   * @param content content must be announce type
   * @param spot    spot of the content
   * @throws InitializeFailException if the content is not announce type or cannot be parsed
   */
  public AnnounceContentDecorator(Content content, Channel spot) throws InitializeFailException {
    super(content, spot);
    try {
      // The type is checked before parsing, so contents of other types are never parsed.
      if (content.getTypeAsEnum() != ContentType.AnnounceContent) {
        throw new InitializeFailException();
      }
      this.json = JsonNode.parse(content.getJsonAsByte()).requireObject();
    } catch (IOException | JsonParseException e) {
      throw new InitializeFailException(e);
    }
  }

  /**
   * Turns a construction failure into null instead of an exception.
   */
  public static AnnounceContentDecorator create(Content content, Channel spot) {
    try {
      return new AnnounceContentDecorator(content, spot);
    } catch (InitializeFailException e) {
      return null;
    }
  }

  @Override
  public boolean isEmergency() {
    Boolean isEmergency = json.get("emergency").asBoolean();
    // An absent or non-boolean "emergency" value counts as not an emergency.
    if (isEmergency == null) {
      return false;
    }
    return isEmergency.booleanValue();
  }

  /**
   * Sets bit `index` for each fragment that has usable text in the language; for example fragments
   * 0 and 2 present and 1 missing give 1 + 4 = 5.
   */
  private int buildSelectionMask(
      SparseArray<LocalizableString> keyedTextList,
      UserLanguageDecorator language) {

    int mask = 0;
    for (int i = 0; i < keyedTextList.size(); i++) {
      int index = keyedTextList.keyAt(i);
      LocalizableString text = keyedTextList.get(index);

      if (text == null) {
        continue;
      }

      if (isMissing(text, language) == false) {
        // Adding instead of OR-ing is safe because SparseArray keys are unique, so no bit is added
        // twice.
        mask += BigInteger.valueOf(1).shiftLeft(index).intValue();
      }
    }
    return mask;
  }

  private LocalizableString toLocalizableString(JsonNode node) {
    JsonNode textNode = getTextNode(node);

    if (textNode == null) {
      return null;
    }

    return new LocalizableString(textNode);
  }

  /**
   * Reads a field counted from the top of an itemCount-bit number: itemCount 8, offset 3, length 2
   * and modifier 0b10110100 shift right by 8 - 3 - 2 = 3 to 0b10110, and masking with 0b11 leaves
   * 2.
   */
  private int extractBits(BigInteger modifier, int itemCount, int bitOffset, int bitLength) {
    return modifier
        .shiftRight(itemCount - bitOffset - bitLength)
        .and(BigInteger.valueOf(1).shiftLeft(bitLength).subtract(BigInteger.valueOf(1)))
        .intValue();
  }

  /**
   * A key for the language code wins even when its value is null, which counts as missing; only
   * without that key does the "all" entry serve as fallback.
   */
  public boolean isMissing(LocalizableString text, UserLanguageDecorator language) {
    if (text.containsKey(language.getCode())) {
      if (text.get(language.getCode()) == null) {
        return true;
      }
    } else if (text.get("all") == null) {
      return true;
    }
    return false;
  }

  /**
   * Lookup failures and exceptions are logged and become null, so one bad reference drops only a
   * fragment, not the whole text.
   */
  private PresetTemplateDecorator findPresetTemplate(String presetUuid) {
    try {
      PresetTemplate presetTemplate = PresetTemplate.findByUuid(presetUuid);
      if (presetTemplate == null) {
        Logger.debug(presetUuid + " not found from PresetTemplate");
        return null;
      }
      return new PresetTemplateDecorator(presetTemplate);
    } catch (Exception e) {
      Logger.error(e);
      return null;
    }
  }

  private AnnounceTemplateDecorator findAnnounceTemplate(String announceTemplateUuid) {
    try {
      AnnounceTemplate announceTemplate = AnnounceTemplate.findByUuid(announceTemplateUuid);
      if (announceTemplate == null) {
        Logger.debug(announceTemplateUuid + " not found from AnnounceTemplate");
        return null;
      }
      return new AnnounceTemplateDecorator(announceTemplate);
    } catch (Exception e) {
      Logger.error(e);
      return null;
    }
  }

  private UserPresetDecorator findUserPreset(String userPresetUuid) {
    try {
      UserPreset userPreset = UserPreset.findByUuid(userPresetUuid);
      if (userPreset == null) {
        Logger.debug(userPresetUuid + " not found from UserPreset");
        return null;
      }
      return new UserPresetDecorator(userPreset);
    } catch (Exception e) {
      Logger.error(e);
      return null;
    }
  }

  /**
   * toLocalizableString treats a null result as an item without its own text.
   */
  private JsonNode getTextNode(JsonNode announceItem) {
    return announceItem.get("text").asObject();
  }

  /**
   * Parameter list of the item's template, read by fragment index to map placeholders to metadata
   * keys; null without a resolvable template.
   */
  private JsonNode getTemplateParameters(JsonNode announceItem) {
    String templateUuid = announceItem.get("template").asString();
    if (templateUuid != null) {
      AnnounceTemplateDecorator announceTemplate = findAnnounceTemplate(templateUuid);
      if (announceTemplate == null) {
        return null;
      }

      return announceTemplate.getParameterList();
    }
    return null;
  }

  /**
   * Used for items without a template, which supply their own "text" object.
   */
  private Pair<String, String> localizeText(JsonNode announceItem, UserLanguageDecorator language) {
    Localizable text = toLocalizableString(announceItem);
    if (text == null) {
      return null;
    }
    return text.localizeTextAndCode(language);
  }

  /**
   * The mask arrives as a decimal string, for example "5", and selects the template variant
   * written for that set of present fragments.
   */
  private Pair<String, String> localizeWithTemplate(
      JsonNode announceItem,
      UserLanguageDecorator language,
      String selectionMask
  ) {
    String templateUuid = announceItem.get("template").asString();
    if (templateUuid != null) {
      AnnounceTemplateDecorator announceTemplate = findAnnounceTemplate(templateUuid);
      if (announceTemplate == null) {
        return null;
      }

      Localizable text = announceTemplate.getLocalizableText(selectionMask);
      if (text == null) {
        return null;
      }
      return text.localizeTextAndCode(language);
    } else {
      return localizeText(announceItem, language);
    }
  }

  /**
   * Only items whose template resolves add an entry, holding the template's category and type and
   * the caller's parameter map itself, not a copy.
   */
  private void addMetadata(JsonNode announceItem, Map<String, String> convertedText) {
    if (convertedText == null) {
      return;
    }

    Map<String, Object> metadata = new HashMap<>();

    String templateUuid = announceItem.get("template").asString();
    if (templateUuid != null) {
      AnnounceTemplateDecorator announceTemplate = findAnnounceTemplate(templateUuid);
      if (announceTemplate != null) {
        metadata.put("AnnounceCategory", announceTemplate.getAnnounceCategory());
        metadata.put("AnnounceType", announceTemplate.getAnnounceType());

        metadata.put("Param", convertedText);
        if (this.metadata != null) {
          this.metadata.add(metadata);
        }
      }
    }
  }

  /**
   * Builds the text by concatenating every selected item that localizes, and returns it with the
   * language code. Returns null when there are no items, when selectable content has no selection
   * flags (no modifier or a zero item count), or when an item has user presets but no modifier is
   * set.
   */
  @Override
  public Pair<String, String> getConvertedTextAndCode(UserLanguageDecorator language) {
    //// preparing
    this.metadata = new ArrayList<>();

    // The metadata list is already reset, so after this early return getMetadata yields an empty
    // list.
    Iterable<JsonNode> announceItems = this.json.get("items").asIterable();
    if (announceItems == null) {
      return null;
    }

    // Count of leading modifier bits used as item flags; user-preset offsets are added to it, so
    // without selection the preset fields start at the top of the modifier.
    int bitPosition = 0;
    List<Integer> selectionFlags = new ArrayList<>();
    if (isSelectable()) {
      bitPosition = this.json.get("items").size();
      selectionFlags = this.selectionFlags(bitPosition);
      // selectionFlags yields exactly `length` flags unless the modifier is null or itemCount is
      // 0, so this returns null only in those cases.
      if (selectionFlags.size() < bitPosition) {
        return null;
      }
    }

    StringBuilder buf = new StringBuilder();
    int selectionFlagIndex = 0;
    // Language code of the last item that localized; stays empty if no item does.
    String code = "";

    for (JsonNode announceItem : announceItems) {

      // skip items that are not selected
      if (this.isSelectable() && selectionFlags.get(selectionFlagIndex) == 0) {
        selectionFlagIndex++;
        continue;
      }
      // Advances for selected and skipped items alike, so flag i always belongs to item i.
      selectionFlagIndex++;

      //// collecting
      SparseArray<LocalizableString> keyedTextList = new SparseArray<>();
      // Both lists are keyed by fragment index; fixed presets run after user presets, so on an
      // equal index the fixed entry overwrites.
      SparseArray<Map<String, String>> keyedConvertedTextList = new SparseArray<>();

      // collect keyedTextList from user preset
      Iterable<JsonNode> userPresetItems = announceItem.get("user_presets").asIterable();

      // A missing modifier aborts the whole text, not just this item.
      if (userPresetItems != null) {

        BigInteger modifier = this.modifier;
        if (modifier == null) {
          Logger.debug("modifier is null.");
          return null;
        }

        int itemCount = this.itemCount;

        ObjectMapper objectMapper = OmotenashiGuide.objectMapper;
        for (JsonNode element : userPresetItems) {
          UserPresetItem userPresetItem = null;
          String logText = null;
          try {
            // The constructor's IllegalArgumentException for a missing field reaches this code as
            // an IOException from Jackson, so such entries are logged and skipped.
            userPresetItem = objectMapper.readValue(element.toString(), UserPresetItem.class);
            if (userPresetItem == null) {
              logText = "userPreset item is invalid.";
            }
          } catch (IOException e) {
            Logger.error(e);
            continue;
          }

          if (logText != null) {
            Logger.debug(logText);
            continue;
          }

          // Example: three selectable items give bitPosition 3, so an entry with offset 2 and
          // length 3 reads the 6th to 8th bits from the top.
          int preset = this.extractBits(modifier, itemCount, bitPosition + userPresetItem.getBitOffset(), userPresetItem.getBitLength());

          UserPresetDecorator userPresetDecorator = this.findUserPreset(userPresetItem.getUserPresetUuid());
          if (userPresetDecorator == null) {
            logText = "userPreset is null.";
          } else {
            Pair<LocalizableString, Map<String, String>> presetTextPair = userPresetDecorator.getLocalizableText(preset);
            if (presetTextPair == null) {
              continue;
            }

            keyedTextList.put(userPresetItem.getIndex(), presetTextPair.first);
            keyedConvertedTextList.put(userPresetItem.getIndex(), presetTextPair.second);
            continue;
          }

          // Reached only when the user preset was not found; a preset found without text for the
          // value is skipped silently.
          Logger.debug(logText);
        }
      }

      Iterable<JsonNode> fixedPresetItems = announceItem.get("fixed_presets").asIterable();
      if (fixedPresetItems != null) {

        ObjectMapper objectMapper = OmotenashiGuide.objectMapper;
        for (JsonNode element : fixedPresetItems) {
          FixedPresetItem fixedPresetItem = null;
          try {
            fixedPresetItem = objectMapper.readValue(element.toString(), FixedPresetItem.class);
            if (fixedPresetItem == null) {
              continue;
            }
          } catch (IOException e) {
            Logger.error(e);
            continue;
          }

          // A preset reference takes precedence over inline text when both are given; an entry
          // with neither adds nothing, and inline text adds no converted-text entry.
          if (fixedPresetItem.getPresetUuid() != null && fixedPresetItem.getPresetIndex() != null) {
            PresetTemplateDecorator presetTemplate = this.findPresetTemplate(fixedPresetItem.getPresetUuid());
            if (presetTemplate == null) {
              continue;
            }

            Pair<LocalizableString, Map<String, String>> pair = presetTemplate.getLocalizableStringAndMetadataAt(fixedPresetItem.getPresetIndex());
            if (pair == null) {
              continue;
            }

            keyedTextList.put(fixedPresetItem.getIndex(), pair.first);
            keyedConvertedTextList.put(fixedPresetItem.getIndex(), pair.second);
          } else if (fixedPresetItem.getText() != null) {
            keyedTextList.put(fixedPresetItem.getIndex(), fixedPresetItem.getText());
          }
        }
      }

      //// processing
      int selectionMask = this.buildSelectionMask(keyedTextList, language);
      // Items with a template use the mask to pick text; items without one use their own text and
      // ignore the mask.
      Pair<String, String> convertWithTemplatePair = this.localizeWithTemplate(announceItem, language, String.valueOf(selectionMask));
      // An item with no text in any form is dropped entirely, including its metadata.
      if (convertWithTemplatePair == null) {
        continue;
      }

      code = convertWithTemplatePair.second;
      String processingText = convertWithTemplatePair.first;

      Map<String, String> convertedTextList = new HashMap<>();
      JsonNode params = this.getTemplateParameters(announceItem);
      for (int i = 0; i < keyedTextList.size(); i++) {
        int index = keyedTextList.keyAt(i);
        LocalizableString text = keyedTextList.get(index);

        if (text == null) {
          continue;
        }

        // here we must put empty string for a missing resource
        String toProcess = this.isMissing(text, language) ? "" : text.localize(language);
        // Missing or null localizations become empty strings so their placeholders still disappear
        // from the output.
        if (toProcess == null) {
          toProcess = "";
        }

        // Placeholder for fragment 2 is "{$2}".
        String toSearch = "{$" + index + "}";
        if (processingText.contains(toSearch)) {
          // Every occurrence is replaced; quoteReplacement keeps any "$" or "\" in the fragment
          // literal instead of treating them as group references.
          processingText = processingText.replaceAll(escapeForRegex(toSearch), Matcher.quoteReplacement(toProcess));

          // Metadata is gathered only for placeholders the text actually contains and only when
          // the template has parameters.
          if (params == null) {
            continue;
          }

          Map<String, String> convertedText = keyedConvertedTextList.get(index);
          if (convertedText != null) {
            //// converted mapping only supports 1 to 1 mapping (key = metadata of the parameter, value = the first value of the text map)
            JsonNode param = params.getAt(index);
            // The parameter at the fragment's index names the metadata key for that placeholder.
            if (param == null) {
              continue;
            }

            String metadataKey = param.get("metadata").asString();
            // find the first value of text map
            String metadataValue = new ArrayList<>(convertedText.values()).get(0);
            if (metadataKey == null || metadataValue == null) {
              continue;
            }

            // When two fragments share a metadata key, the later one in key order overwrites the
            // earlier.
            convertedTextList.put(metadataKey, metadataValue);
          }
        }
      }

      //// composing

      addMetadata(announceItem, convertedTextList);
      // Item texts are joined with no separator.
      buf.append(processingText);
    }

    return Pair.create(buf.toString(), code);
  }

  /**
   * Backslash-escapes "$", "{" and "}" so "{$1}" becomes the pattern "\{\$1\}" and matches
   * literally.
   */
  private String escapeForRegex(String escapeStr) {
    String escaped = escapeStr
        .replaceAll("\\$", "\\\\\\$")
        .replaceAll("\\{", "\\\\\\{")
        .replaceAll("\\}", "\\\\\\}");

    return escaped;
  }

  @Override
  public List<Map<String, Object>> getMetadata() {
    // Throws until getConvertedTextAndCode has run at least once.
    if (metadata == null) {
      throw new RuntimeException();
    }
    return metadata;
  }

  @Override
  public void setTriggerHash(String hash) {
    this.triggerHash = hash;
  }

  @Override
  public String getTriggerHash() {
    return this.triggerHash;
  }

  /**
   * Set by ContentDecoratorFactory from the decoration state; must be set before text is built, or
   * any item with user presets returns null.
   */
  public void setModifier(BigInteger modifier) {
    this.modifier = modifier;
  }

  public void setItemCount(int itemCount) {
    this.itemCount = itemCount;
  }

  /**
   * Absent or non-boolean "selectable" means every item is used and no flag bits are read.
   */
  public boolean isSelectable() {
    Boolean isSelectable = json.get("selectable").asBoolean();
    if (isSelectable == null) {
      return false;
    }
    return isSelectable.booleanValue();
  }

  @Override
  public long getJsonByteSize() {
    return this.json.byteSize();
  }

  /**
   * Returns null when the content names no image or the uuid is not registered.
   */
  @Override
  public IAsset getImageAsset() {
    String imageUuid = this.getImage();
    if (imageUuid == null) {
      return null;
    }
    IResource imageResource = ResourceRegistry.getInstance().findByUuid(imageUuid);
    if (imageResource == null) {
      return null;
    }

    return AssetDecorator.instantiate((Asset) imageResource);
  }

  public String getImage() {
    return json.get("image").asString();
  }

  /**
   * Returns the top `length` bits of the modifier, most significant first: itemCount 8, length 3
   * and 0b10110100 shift right by 5 to 0b101, giving flags [1, 0, 1].
   */
  private List<Integer> selectionFlags(int length) {
    BigInteger modifier = this.modifier;
    int itemCount = this.itemCount;
    List<Integer> flags = new ArrayList<>();

    if (modifier == null || itemCount == 0) {
      return flags;
    }

    modifier = modifier.shiftRight(itemCount - length).and(BigInteger.valueOf(1).shiftLeft(length).subtract(BigInteger.valueOf(1)));
    for (int i = 0; i < length; i++) {
      flags.add(modifier.shiftRight(length - 1 - i).and(BigInteger.valueOf(1)).intValue());
    }

    return flags;
  }

  /**
   * One "fixed_presets" entry: a fragment index with either a preset reference or inline text.
   */
  public static final class FixedPresetItem {
    private final Integer index;
    private final String presetUuid;
    private final Integer presetIndex;
    private final LocalizableString text;

    public FixedPresetItem(
        @JsonProperty("index") Integer index,
        @JsonProperty("preset_uuid") String presetUuid,
        @JsonProperty("preset_index") Integer presetIndex,
        @JsonProperty("text") LocalizableString text) {

      // Index is the only required field, since it decides which placeholder the entry fills.
      if (index == null) {
        throw new IllegalArgumentException();
      }

      this.index = index;
      this.presetUuid = presetUuid;
      this.presetIndex = presetIndex;
      this.text = text;
    }

    /**
     * Equality and hashing cover all four fields, with 43 standing in for a null field in
     * hashCode.
     */
    @Override
    public boolean equals(final Object o) {
      if (o == this) return true;
      if (!(o instanceof FixedPresetItem)) return false;
      final FixedPresetItem other = (FixedPresetItem) o;
      final Object this$index = this.getIndex();
      final Object other$index = other.getIndex();
      if (this$index == null ? other$index != null : !this$index.equals(other$index)) return false;
      final Object this$presetIndex = this.getPresetIndex();
      final Object other$presetIndex = other.getPresetIndex();
      if (this$presetIndex == null ? other$presetIndex != null : !this$presetIndex.equals(other$presetIndex))
        return false;
      final Object this$presetUuid = this.getPresetUuid();
      final Object other$presetUuid = other.getPresetUuid();
      if (this$presetUuid == null ? other$presetUuid != null : !this$presetUuid.equals(other$presetUuid))
        return false;
      final Object this$text = this.getText();
      final Object other$text = other.getText();
      if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
      return true;
    }

    public Integer getIndex() {
      return this.index;
    }

    public Integer getPresetIndex() {
      return this.presetIndex;
    }

    public String getPresetUuid() {
      return this.presetUuid;
    }

    public LocalizableString getText() {
      return this.text;
    }

    @Override
    public int hashCode() {
      final int PRIME = 59;
      int result = 1;
      final Object $index = this.getIndex();
      result = result * PRIME + ($index == null ? 43 : $index.hashCode());
      final Object $presetIndex = this.getPresetIndex();
      result = result * PRIME + ($presetIndex == null ? 43 : $presetIndex.hashCode());
      final Object $presetUuid = this.getPresetUuid();
      result = result * PRIME + ($presetUuid == null ? 43 : $presetUuid.hashCode());
      final Object $text = this.getText();
      result = result * PRIME + ($text == null ? 43 : $text.hashCode());
      return result;
    }

    @Override
    public String toString() {
      return "AnnounceContentDecorator.FixedPresetItem(index=" + this.getIndex() + ", presetUuid=" + this.getPresetUuid() + ", presetIndex=" + this.getPresetIndex() + ", text=" + this.getText() + ")";
    }
  }

  /**
   * One "user_presets" entry: which fragment it fills, where its value sits in the modifier and
   * which user preset turns that value into text; every field is required.
   */
  public static final class UserPresetItem {
    private final Integer index;
    private final Integer bitOffset;
    private final Integer bitLength;
    private final String userPresetUuid;

    public UserPresetItem(
        @JsonProperty("index") Integer index,
        @JsonProperty("bit_offset") Integer bitOffset,
        @JsonProperty("bit_length") Integer bitLength,
        @JsonProperty("user_preset_uuid") String userPresetUuid) {

      if (index == null
          || bitOffset == null
          || bitLength == null
          || userPresetUuid == null) {
        throw new IllegalArgumentException();
      }

      this.index = index;
      this.bitOffset = bitOffset;
      this.bitLength = bitLength;
      this.userPresetUuid = userPresetUuid;
    }

    @Override
    public boolean equals(final Object o) {
      if (o == this) return true;
      if (!(o instanceof UserPresetItem)) return false;
      final UserPresetItem other = (UserPresetItem) o;
      final Object this$index = this.getIndex();
      final Object other$index = other.getIndex();
      if (this$index == null ? other$index != null : !this$index.equals(other$index)) return false;
      final Object this$bitOffset = this.getBitOffset();
      final Object other$bitOffset = other.getBitOffset();
      if (this$bitOffset == null ? other$bitOffset != null : !this$bitOffset.equals(other$bitOffset))
        return false;
      final Object this$bitLength = this.getBitLength();
      final Object other$bitLength = other.getBitLength();
      if (this$bitLength == null ? other$bitLength != null : !this$bitLength.equals(other$bitLength))
        return false;
      final Object this$userPresetUuid = this.getUserPresetUuid();
      final Object other$userPresetUuid = other.getUserPresetUuid();
      if (this$userPresetUuid == null ? other$userPresetUuid != null : !this$userPresetUuid.equals(other$userPresetUuid))
        return false;
      return true;
    }

    public Integer getBitLength() {
      return this.bitLength;
    }

    public Integer getBitOffset() {
      return this.bitOffset;
    }

    public Integer getIndex() {
      return this.index;
    }

    public String getUserPresetUuid() {
      return this.userPresetUuid;
    }

    @Override
    public int hashCode() {
      final int PRIME = 59;
      int result = 1;
      final Object $index = this.getIndex();
      result = result * PRIME + ($index == null ? 43 : $index.hashCode());
      final Object $bitOffset = this.getBitOffset();
      result = result * PRIME + ($bitOffset == null ? 43 : $bitOffset.hashCode());
      final Object $bitLength = this.getBitLength();
      result = result * PRIME + ($bitLength == null ? 43 : $bitLength.hashCode());
      final Object $userPresetUuid = this.getUserPresetUuid();
      result = result * PRIME + ($userPresetUuid == null ? 43 : $userPresetUuid.hashCode());
      return result;
    }

    @Override
    public String toString() {
      return "AnnounceContentDecorator.UserPresetItem(index=" + this.getIndex() + ", bitOffset=" + this.getBitOffset() + ", bitLength=" + this.getBitLength() + ", userPresetUuid=" + this.getUserPresetUuid() + ")";
    }
  }
}
