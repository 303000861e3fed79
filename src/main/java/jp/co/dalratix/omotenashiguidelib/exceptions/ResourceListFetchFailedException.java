package jp.co.dalratix.omotenashiguidelib.exceptions;

/**
 * リソース一覧の取得に失敗したときのエラー
 */
@SuppressWarnings("WeakerAccess")
public class ResourceListFetchFailedException extends Exception {
}
