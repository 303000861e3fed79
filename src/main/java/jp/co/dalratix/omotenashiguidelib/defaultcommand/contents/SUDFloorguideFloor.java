/*
 * One floor: its name, facility keywords and description as plain strings, and its tenants.
 */
package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;
import java.util.List;

/**
 * [Default]
 * Spotコンテンツ:フロアガイド:フロア詳細
 *
 */
public interface SUDFloorguideFloor extends Serializable  {
    String getName();
    List<String> getFacilities();
    String getDescription();
    List<SUDFloorguideTenant> getTenants();
}
