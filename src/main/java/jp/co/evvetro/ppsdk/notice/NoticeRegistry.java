/*
 * Declares an empty final class with no members.
 */
package jp.co.evvetro.ppsdk.notice;

public final class NoticeRegistry {
}
