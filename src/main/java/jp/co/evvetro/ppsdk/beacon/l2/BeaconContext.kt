/*
 * Holds the beacon module's shared components and hands them out through the PP3BBeaconContextIF
 * getters. The DB accessor and the state accessor are built when the context is constructed. The
 * log generator, resource manager and detect manager are lateinit and only exist after
 * setupComponent, which passes each of them this context. setupCallback must run after
 * setupComponent, because it calls setup on the detect manager and then on the resource manager.
 */
package jp.co.evvetro.ppsdk.beacon.l2

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconContextIF
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconDBAccessorIF
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconDetectManagerIF
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconLogGeneratorIF
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconResourceManagerIF
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconStateAccessorIF
import jp.co.evvetro.ppsdk.beacon.scan.beacondetect.BeaconDetectManager
import jp.co.evvetro.ppsdk.beacon.l2.beaconlog.BeaconLogGenerator
import jp.co.evvetro.ppsdk.beacon.l2.beaconresource.BeaconResourceManager
import jp.co.evvetro.ppsdk.beacon.state.BeaconStateAccessor
import jp.co.evvetro.ppsdk.beacon.persistence.db.BeaconDBAccessor
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

/**
 * ビーコンコンテキスト実装
 *
 * ビーコン共通データを提供するためのコンテキスト機能（マネージャ間の共有データのアクセス用）
 */

internal class BeaconContext(
    private val sdkContext: PP3CSDKContextIF
) : PP3BBeaconContextIF {

    /***
     * ログ生成マネージャ
     */
    internal lateinit var beaconLogGenerator: BeaconLogGenerator

    /***
     * リソースマネージャ
     */
    internal lateinit var beaconResourceManager: BeaconResourceManager

    /***
     * ビーコン検知マネージャー
     */
    internal lateinit var beaconDetectManager: BeaconDetectManager

    /***
     * ビーコン内部DBアクセサ
     */
    val dbAccessor = BeaconDBAccessor(sdkContext.applicationContext)

    /***
     * ビーコン状態アクセサ
     */
    internal val stateAccessor = BeaconStateAccessor(sdkContext)

    // ビーコンログ生成マネージャ
    override fun getBeaconLogGenerator(): PP3BBeaconLogGeneratorIF {
        // The three manager getters return lateinit fields. Calling any of them before
        // setupComponent has run throws UninitializedPropertyAccessException rather than returning
        // null.
        return beaconLogGenerator
    }

    // ビーコンリソースマネージャ
    override fun getBeaconResourceManager(): PP3BBeaconResourceManagerIF {
        return beaconResourceManager
    }

    // ビーコン内部DBアクセサ
    override fun getBeaconDBAccessor(): PP3BBeaconDBAccessorIF {
        return dbAccessor
    }

    // ビーコン検知マネージャー
    override fun getBeaconDetectManager(): PP3BBeaconDetectManagerIF {

        return beaconDetectManager
    }

    // ビーコン状態アクセサ
    override fun getBeaconStateAccessor(): PP3BBeaconStateAccessorIF {
        return stateAccessor
    }

    /***
     * コンポーネントセットアップ
     */
    override fun setupComponent() {

        /***
         * コンポーネントの生成を行う
         */
        beaconLogGenerator =
            BeaconLogGenerator(sdkContext, this)

        // Assignment order matters if a constructor reaches back into this context. The log
        // generator is assigned first, so later constructors can already get it, but the detect
        // manager is still unset while the resource manager is being built.
        beaconResourceManager =
            BeaconResourceManager(sdkContext, this)

        beaconDetectManager =
            BeaconDetectManager(sdkContext, this)
    }

    /***
     * コールバックセットアップ
     */
    override fun setupCallback() {

        /***
         * コンポーネント生成後にコンポーネントのセットアップを行う
         */
        //検知マネージャ、リソースマネージャの順に行う
        beaconDetectManager.setup()
        beaconResourceManager.setup()
    }
}
