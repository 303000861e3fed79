/*
 * Lets the content dialogs react when a content item is selected.
 */
package jp.co.draralor.wnavimodule.wnavi.contents

interface OnContentClickListener {
    fun onItemClicked(item: ContentsIndex.ContentItem)
}
