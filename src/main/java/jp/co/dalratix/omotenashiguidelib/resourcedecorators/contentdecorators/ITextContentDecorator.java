/*
 * Marker interface that joins content decoration with announce-content behaviour and declares
 * nothing of its own.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators;

import jp.co.dalratix.omotenashiguidelib.contents.IAnnounceContent;

public interface ITextContentDecorator extends IContentDecorator, IAnnounceContent {
}
