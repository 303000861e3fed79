/*
 * Combines the resource-decorator and content contracts without adding members.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators;

import jp.co.dalratix.omotenashiguidelib.contents.IContent;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.IResourceDecorator;

public interface IContentDecorator extends IResourceDecorator, IContent {
}
