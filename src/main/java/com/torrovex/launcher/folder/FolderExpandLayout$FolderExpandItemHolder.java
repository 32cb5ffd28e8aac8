/*
 * ViewHolder for one preview cell that keeps a typed reference to its icon view, so binding needs
 * no cast of itemView.
 */
package com.torrovex.launcher.folder;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.BubbleTextView;

final class FolderExpandLayout$FolderExpandItemHolder extends RecyclerView.ViewHolder {
    
    final BubbleTextView bubbleTextView;

    public FolderExpandLayout$FolderExpandItemHolder(BubbleTextView bubbleTextView) {
        super(bubbleTextView);
        this.bubbleTextView = bubbleTextView;
    }
}
