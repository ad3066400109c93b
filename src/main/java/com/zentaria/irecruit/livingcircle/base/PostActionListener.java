/*
 * Callbacks for actions on a post at a list position; each gets the clicked View, that position
 * and the post id.
 */
package com.zentaria.irecruit.livingcircle.base;

import android.view.View;

public interface PostActionListener {

    void onItemClick(View view, int position, String postId);

    void onFavoriteClick(View view, int position, String postId, String flag);

    void onPraiseClick(View view, int position, String postId, String flag);

    void onCommentClick(View view, int position, String postId, String floorId);

}
