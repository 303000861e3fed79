/*
 * Stores header fields as a map from name to a list of values, kept in insertion order.
 * containsKey and values ignore letter case by scanning every key, while equals, remove and put
 * compare names exactly, so Host and host can sit side by side as separate entries. put drops
 * null, empty and duplicate values and stores nothing if none remain. add appends to the existing
 * values and then goes through put, so the same filtering applies.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class HttpHeader
{

    /**
     * Separator that value(key) uses to join several values, e.g. a and b become "a; b".
     */
    public static final String DEFAULT_SEPARATOR = "; ";

    private final Map<String, List<String>> mFields;

    HttpHeader()
    {
        this(new LinkedHashMap<>());
    }

    HttpHeader(final Map<String, List<String>> argFields)
    {
        // Copies the given map into a new LinkedHashMap, so later changes to the caller's map are
        // not seen here, though the value lists are shared. putAll stores the values without the
        // filtering that put applies.
        mFields = new LinkedHashMap<>();
        mFields.putAll(argFields);
    }

    /**
     * 指定されたヘッダにフィールドを追加します。
     *
     * @param argKey   ヘッダー名
     * @param argValue 設定する内容
     */
    void add(final String argKey, final String argValue)
    {
        add(argKey, Collections.singletonList(argValue));
    }

    /**
     * 指定されたヘッダにフィールドを追加します。
     *
     * @param argKey   ヘッダー名
     * @param argValue 設定する内容（複数）
     */
    void add(final String argKey, final List<String> argValue)
    {
        // An empty name or an empty list is ignored. A null name or null list throws.
        if (argKey.length() < 1 || argValue.isEmpty())
        {
            return;
        }

        // 既存のデータに追加指定
        List<String> newValue = new ArrayList<>(values(argKey));
        newValue.addAll(argValue);

        // put stores the result under the name exactly as given here. If the existing entry used a
        // different casing, it stays beside the new one, and values returns whichever entry comes
        // first in insertion order.
        put(argKey, newValue);
    }

    /**
     * 指定したキーにフィールドの存在確認をする
     *
     * @param argKey キー名
     * @return 存在した場合は true
     */
    public boolean containsKey(final String argKey)
    {
        for (String key : mFields.keySet())
        {
            // Both sides are lowered, so Content-Type matches content-type.
            if (key.toLowerCase().equals(argKey.toLowerCase()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定されたヘッダ・フィールドのデータをクリアします。
     */
    void clear()
    {
        mFields.clear();
    }

    public Set<Map.Entry<String, List<String>>> entrySet()
    {
        return mFields.entrySet();
    }

    @Override
    public boolean equals(Object argInstance)
    {
        if (this == argInstance)
        {
            return true;
        }
        if (argInstance instanceof HttpHeader)
        {
            HttpHeader target = (HttpHeader) argInstance;

            // A different entry count rules out equality early. With equal counts, each entry must
            // have an equal list under the exact same name in the other header, so names that
            // differ only in case are unequal.
            if (mFields.size() != target.mFields.size())
            {
                return false;
            }

            // 変数の内容を比較
            for (Map.Entry<String, List<String>> one : mFields.entrySet())
            {
                List<String> tempValue = target.mFields.get(one.getKey());
                if (!one.getValue().equals(tempValue))
                {
                    return false;
                }
            }

            // 内容が一致したら同一
            return true;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Uses the map's hash, which agrees with equals because equal headers hold the same
        // exact-name entries.
        return mFields.hashCode();
    }

    /**
     * 指定されたヘッダにフィールドを設定します。 フィールドが既存の場合は上書きされます。
     *
     * @param argKey   ヘッダー名
     * @param argValue 設定する内容
     */
    void put(final String argKey, final String argValue)
    {
        put(argKey, Collections.singletonList(argValue));
    }

    /**
     * 指定されたヘッダにフィールドを設定します。 フィールドが既存の場合は上書きされます。
     *
     * @param argKey   ヘッダー名
     * @param argValue 設定する内容（重複の場合は排除）
     */
    void put(final String argKey, final List<String> argValue)
    {
        // An empty name is ignored and the existing entry is left untouched.
        if (argKey.length() < 1)
        {
            return;
        }

        // 内容が存在しない数なら入れない
        List<String> tempData = new ArrayList<>();
        // For the values [a, "", a, null, b] the stored list is [a, b].
        for (String one : argValue)
        {
            if (one == null || one.length() < 1)
            {
                continue;
            }

            // すでに取り込んでいたら排除する
            if (!tempData.contains(one))
            {
                tempData.add(one);
            }
        }

        // 内容が無かったら登録せずに終了
        if (tempData.isEmpty())
        {
            // When every value is null or empty, nothing is stored, and an existing entry under
            // this exact name keeps its old values instead of being cleared.
            return;
        }

        // Replaces any entry with exactly this name. A LinkedHashMap keeps a replaced key in its
        // original position.
        mFields.put(argKey, tempData);
    }

    /**
     * 指定したヘッダに設定されている内容を区切り文字で連結して取得します。
     *
     * @param argKey キー名
     * @return 連結した内容
     */
    public String value(final String argKey)
    {
        return value(argKey, DEFAULT_SEPARATOR);
    }

    public String value(final String argKey, final String argSeparator)
    {
        List<String> valueList = values(argKey);
        // Returns null, not an empty string, when the field is missing.
        if (valueList.isEmpty())
        {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (String one : valueList)
        {
            // The separator goes before every value except the first, e.g. [gzip, br] with ", "
            // gives "gzip, br".
            builder.append((builder.length() > 0) ? argSeparator : "");
            builder.append(one);
        }
        return builder.toString();
    }

    /**
     * 指定したヘッダに設定されている内容一覧を取得します。
     *
     * @param argKey キー名
     * @return 設定された内容リスト
     */
    public List<String> values(final String argKey)
    {
        for (String key : mFields.keySet())
        {
            if (key.toLowerCase().equals(argKey.toLowerCase()))
            {
                // Returns the stored list itself, not a copy, whereas the result for a missing key
                // is unmodifiable.
                return mFields.get(key);
            }
        }
        return Collections.unmodifiableList(new ArrayList<>());
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, List<String>> one : mFields.entrySet())
        {
            // Produces text such as Host=[example.com:80], Accept=[a, b], with the brackets coming
            // from List.toString.
            builder.append((builder.length() > 0) ? ", " : "");
            builder.append(one.getKey());
            builder.append("=");
            builder.append(one.getValue());
        }
        return builder.toString();
    }

    /**
     * 指定されたヘッダ・フィールドのデータを除外します
     *
     * @param argKey フィールド
     */
    void remove(String argKey)
    {
        // Matches the exact name only, unlike containsKey, so a name with different casing leaves
        // the field in place.
        if (mFields.containsKey(argKey))
        {
            mFields.remove(argKey);
        }
    }
}
