package androidx.recyclerview.widget;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Base of the app's view holders; it sits in RecyclerView's package between RecyclerView.ViewHolder
 * and the app's holder classes.
 */
public abstract class MediatorViewHolder extends RecyclerView.ViewHolder {

    public MediatorViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
