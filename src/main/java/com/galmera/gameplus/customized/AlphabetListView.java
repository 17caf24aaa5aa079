/*
 * Combines a ListView with an AlphabetView side index inflated from a named layout, so touching a
 * letter in the index scrolls the list to that letter's position. The letter-to-position map comes
 * from setAlphabetIndex, so the list only moves once that method has been called. init links the
 * index view to a shared letter TextView and registers this view as its listener. The remaining
 * setters forward styling, adapter, visibility and click callbacks to the inner views, and skip
 * the call when the view was not found.
 */
package com.galmera.gameplus.customized;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.gameplus.utils.ResourceUtil;

import java.util.HashMap;

public class AlphabetListView extends RelativeLayout implements AlphabetView.OnTouchingLetterChangedListener {

    private Context context;
    private AlphabetView alphabetView;
    private TextView alphabet;
    public ListView listView;
    private Handler handler;
    public WindowManager windowManager;
    /**
     * Maps an index letter to the list position to jump to; it stays null until setAlphabetIndex
     * is called.
     */
    private HashMap<String, Integer> alphaIndexer;

    public AlphabetListView(Context context) {
        super(context);
        init(context);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlphabetListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors route here, so the view tree exists however the view is built. Views
     * are looked up by resource name through ResourceUtil, and the calls on alphabetView below
     * expect the layout to contain gl_tal_alphabet_view.
     */
    private void init(Context context) {

        this.context = context;
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"gl_alphabet_list"), this, true);

        listView = (ListView) findViewById(ResourceUtil.getId(context,"gl_tal_list_view"));
        alphabetView = (AlphabetView) findViewById(ResourceUtil.getId(context,"gl_tal_alphabet_view"));
        alphabet = (TextView) findViewById(ResourceUtil.getId(context,"alphabet"));

        handler = new Handler();

        // The index view shows the touched letter in this TextView and reports each letter change
        // back to onTouchingLetterChanged.
        alphabetView.setTextView(alphabet);
        alphabetView.setOnTouchingLetterChangedListener(this);
    }

    public void setAlphabetIndex(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    /**
     * Called by AlphabetView when the touched letter changes. It does nothing until a map is set,
     * and a letter missing from the map leaves the list where it is. Example: with the map {A=0,
     * B=12}, touching B calls setSelection(12).
     */
    public void onTouchingLetterChanged(String letter) {
        if (alphaIndexer == null) {
            return;
        }
        Integer position = alphaIndexer.get(letter);
        if (position != null) {
            listView.setSelection(position);
        }
    }

    /**
     * Scrolls straight to a position without going through the letter map.
     */
    public void SetAlphabetListToPosition(int position) {
        listView.setSelection(position);
    }

    public void setListViewBackgroundResource(int resid) {
        if (listView != null) {
            listView.setBackgroundResource(resid);
        }
    }

    public void setListViewBackgroundDrawable(Drawable drawable) {
        if (listView != null) {
            listView.setBackgroundDrawable(drawable);
        }
    }

    public void setListViewDivider(Drawable drawable) {
        if (listView != null) {
            listView.setDivider(drawable);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setListViewsetVisibility(int visibility) {
        if (listView != null) {
            listView.setVisibility(visibility);
        }
    }

    public void setDefaultColor(int color) {
        if (alphabetView != null) {
            alphabetView.setDefaultColor(color);
        }
    }

    public void setSelectColor(int color) {
        if (alphabetView != null) {
            alphabetView.setSelectColor(color);
        }
    }



    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }


    /**
     * Wraps the caller's listener in a platform listener; passing null is accepted, and item
     * clicks are then ignored.
     */
    public void setOnItemClickListener(final OnItemClickListener listener){
        if(listView!=null){
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(listener!=null){
                        listener.onItemClick(parent, view, position, id);
                    }
                }
            });
        }
    }

    /**
     * Wraps long clicks the same way. The wrapper always returns false, so the list is told that
     * the long click was not consumed.
     */
    public void setOnItemLongClickListener( final OnItemLongClickListener listener){

        if(listView!=null){
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if(listener!=null){
                        listener.onItemLongClick(parent, view, position, id);
                    }
                    return false;
                }
            });

        }

    }


    public void setAlphabetViewVisibility(int visibility) {
        if (alphabetView != null) {
            alphabetView.setVisibility(visibility);
        }
    }
}
