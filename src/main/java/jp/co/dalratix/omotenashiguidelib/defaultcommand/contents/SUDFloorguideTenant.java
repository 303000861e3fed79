/*
 * A tenant entry whose name and category are plain strings.
 */
package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;

/**
 * [Default]
 * Spotコンテンツ:フロアガイド:テナント詳細
 *
 */
public interface SUDFloorguideTenant extends Serializable  {
    String getName();
    String getCategory();
}
