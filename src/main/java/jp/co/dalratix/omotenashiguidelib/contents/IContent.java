/*
 * Base contract for all received content: its own UUID, the UUID and object of its spot, and its
 * JSON size in bytes.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

import java.io.Serializable;

/**
 *
 * CM ContentUrlで受け取ったコンテンツ
 * 一部を除き、IGuideVuiコマンドの仕様が基準となっているので注釈はコマンド参照のこと
 */
public interface IContent extends Serializable {

    String getUuid();
    String getSpotUuid();

    long getJsonByteSize();

    ISpot getSpot();

}
