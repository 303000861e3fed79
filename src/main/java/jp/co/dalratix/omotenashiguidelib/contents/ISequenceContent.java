/*
 * Content whose whole payload is a single Sequences object.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

import jp.co.dalratix.omotenashiguidelib.assets.Sequences;

public interface ISequenceContent extends IContent {
    Sequences getSequences();
}
