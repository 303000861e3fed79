package jp.co.dalratix.omotenashiguidelib.assets;

import java.util.ArrayList;
import java.util.List;

/**
 * シーケンシャルコンテンツの並び（Sequence の一覧）
 */
public final class Sequences extends ArrayList<Sequence> {

    public Sequences(List<Sequence> sequences) {
        super(sequences);
    }
}
