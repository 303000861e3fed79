package jp.co.dalratix.omotenashiguidelib.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * リソース一覧を要素ごとに変換する
 */
public class ResourceStream<T> {

    private final List<T> items;

    private ResourceStream(List<T> items) {
        this.items = items;
    }

    public static <T> ResourceStream<T> of(List<? extends T> items) {
        return new ResourceStream<>(new ArrayList<T>(items));
    }

    public <R> ResourceStream<R> map(Mapper<? super T, R> mapper) {
        final List<R> mapped = new ArrayList<>(items.size());
        for (T item : items) {
            mapped.add(mapper.call(item));
        }
        return new ResourceStream<>(mapped);
    }

    public List<T> toList() {
        return items;
    }

    public interface Mapper<T, R> {
        R call(T item);
    }
}
