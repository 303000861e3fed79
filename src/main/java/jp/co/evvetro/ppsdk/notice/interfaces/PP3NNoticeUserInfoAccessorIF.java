package jp.co.evvetro.ppsdk.notice.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NUserInfoEntity;

/**
 * Implemented by SharedPrefsUserInfoAccessor.
 */
public interface PP3NNoticeUserInfoAccessorIF {
    boolean setUserInfo(@NonNull String data);
    @Nullable PP3NUserInfoEntity getUserInfo();
}
