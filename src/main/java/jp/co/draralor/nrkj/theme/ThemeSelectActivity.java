/*
 * Theme selection activity whose init hook is empty, so it only inherits BaseAppCompatActivity's
 * behaviour.
 */
package jp.co.draralor.nrkj.theme;

import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

/**
 * テーマ選択クラス
 */
public class ThemeSelectActivity extends BaseAppCompatActivity {

    @Override
    protected void init() {
    }

}
