package jp.co.dalratix.omotenashiguidelib.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * リソースJSONの読み取り用ノード。
 * get は存在しないキーにも空ノードを返すので、連続して辿れる。値の取り出しは型が合わなければ null。
 */
public class JsonNode implements Serializable {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final transient com.fasterxml.jackson.databind.JsonNode node;
    private final long byteSize;

    private JsonNode(com.fasterxml.jackson.databind.JsonNode node, long byteSize) {
        this.node = node == null ? MissingNode.getInstance() : node;
        this.byteSize = byteSize;
    }

    private static JsonNode wrap(com.fasterxml.jackson.databind.JsonNode node) {
        return new JsonNode(node, node == null ? 0 : node.toString().getBytes(StandardCharsets.UTF_8).length);
    }

    /**
     * JSON バイト列を解析する
     *
     * @throws JsonParseException JSON として読めない場合
     */
    public static JsonNode parse(byte[] bytes) {
        try {
            return new JsonNode(MAPPER.readTree(bytes), bytes.length);
        } catch (IOException e) {
            throw new JsonParseException(e);
        }
    }

    public JsonNode root() {
        return this;
    }

    /** このノードがオブジェクトでなければ JsonParseException */
    public JsonNode requireObject() {
        if (!node.isObject()) {
            throw new JsonParseException(null);
        }
        return this;
    }

    /** 値がなければ null、オブジェクト以外の値なら JsonParseException */
    public JsonNode asObject() {
        if (node.isMissingNode() || node.isNull()) {
            return null;
        }
        return requireObject();
    }

    /** 配列でなければ null */
    public JsonNode asArray() {
        return node.isArray() ? this : null;
    }

    /** 配列の要素（配列でなければ空） */
    public List<JsonNode> asList() {
        final List<JsonNode> list = new ArrayList<>();
        if (node.isArray()) {
            for (com.fasterxml.jackson.databind.JsonNode element : node) {
                list.add(wrap(element));
            }
        }
        return list;
    }

    /** 配列でなければ null */
    public Iterable<JsonNode> asIterable() {
        return node.isArray() ? asList() : null;
    }

    public Iterator<JsonNode> elements() {
        return asList().iterator();
    }

    public JsonNode get(String key) {
        return wrap(node.get(key));
    }

    /** 配列の index 番目、なければ null */
    public JsonNode getAt(int index) {
        final com.fasterxml.jackson.databind.JsonNode element = node.get(index);
        return element == null ? null : wrap(element);
    }

    /** オブジェクトのキー名 */
    public Iterator<String> keys() {
        return node.fieldNames();
    }

    public int size() {
        return node.size();
    }

    public String asText() {
        return node.isValueNode() && !node.isNull() ? node.asText() : null;
    }

    public String asString() {
        return node.isTextual() ? node.textValue() : null;
    }

    public Integer asInteger() {
        return node.canConvertToInt() ? node.intValue() : null;
    }

    public Boolean asBoolean() {
        return node.isBoolean() ? node.booleanValue() : null;
    }

    /** 元の JSON のバイト数 */
    public long byteSize() {
        return byteSize;
    }

    @Override
    public String toString() {
        return node.toString();
    }

    /**
     * JSON の形式が期待と異なる
     */
    public static class JsonParseException extends RuntimeException {
        public JsonParseException(Throwable cause) {
            super(cause);
        }
    }
}
