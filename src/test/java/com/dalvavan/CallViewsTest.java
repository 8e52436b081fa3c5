/*
 * Exercises the call screens' list helpers and custom views under Robolectric, all on one shared
 * Activity. The list helper builds a RecyclerView of fixed 50 px items with
 * SmallVideoViewDecoration, installs it as the activity's content at a given size and drains the
 * main looper, so layout has run before any assertion reads positions. Each test then reads child
 * bounds, decoration insets, view parents or visibility after driving the view with clicks,
 * scrolls or data changes.
 */
package com.dalvavan;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavan.customerView.FloatSideBar;
import com.dalvavan.customerView.common.SmoothScrollLayoutManager;
import com.dalvavan.mvp.ui.activity.agora.adapter.VideoCallRvAdapter;
import com.dalvavan.mvp.ui.activity.agora.model.VideoModel;
import com.dalvavan.mvp.ui.activity.agora.view.RtlLinearLayoutManager;
import com.dalvavan.mvp.ui.activity.agora.view.SmallVideoViewDecoration;
import com.dalvavan.mvp.ui.activity.agora.view.VideoFloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call screens' views and helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class CallViewsTest {
    /**
     * One activity per test instance; every list() call replaces its content view, so only the
     * list built last is attached, and assertions on a list must come before the next list() call.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A list of 50 px square items with the dock's decoration, laid out at the given size. */
    private RecyclerView list(int items, RecyclerView.LayoutManager layout, int width, int height) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layout);
        list.addItemDecoration(new SmallVideoViewDecoration());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(activity);
                // A fixed 50x50 size makes each child's bounds depend only on the decoration
                // insets and the layout manager, which is what the expected numbers are computed
                // from.
                item.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(width, height));
        // Draining the looper runs the pending layout pass, so children are attached and
        // positioned before the caller reads getChildCount() or bounds.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Flattens each attached child's decoration widths into pairs [left0, right0, left1, right1,
     * ...] in child order, not adapter order; the array is twice getChildCount() long and empty
     * when nothing is laid out.
     */
    private static int[] offsets(RecyclerView list) {
        int[] out = new int[list.getChildCount() * 2];
        for (int i = 0; i < list.getChildCount(); i++) {
            out[2 * i] = list.getLayoutManager().getLeftDecorationWidth(list.getChildAt(i));
            out[2 * i + 1] = list.getLayoutManager().getRightDecorationWidth(list.getChildAt(i));
        }
        return out;
    }

    @Test
    public void dockDecorationSpacesTheEndsAndRtlStartsOnTheRight() {
        RecyclerView row = list(3, new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false), 300, 50);
        // Three LTR items: 10 px at the outer ends and 6 px between, so the first child starts at
        // x=10 and the pairs read 10,6 | 6,6 | 6,10.
        assertEquals(10, row.getChildAt(0).getLeft());
        assertArrayEquals(new int[]{10, 6, 6, 6, 6, 10}, offsets(row));
        // A lone item is both first and last yet gets 10 on the left and only 6 on the right, so
        // the 10 px end spacing goes to the first item's start but not to a single item's end.
        assertArrayEquals(new int[]{10, 6}, offsets(list(1, new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false), 300, 50)));

        // With RtlLinearLayoutManager adapter position 0 sits at the right edge: a 300 px row
        // minus a 6 px inset gives right=294, and position 1 lies entirely to its left.
        RecyclerView dock = list(3, new RtlLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false), 300, 50);
        View first = dock.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(300 - 6, first.getRight());
        assertTrue(dock.findViewHolderForAdapterPosition(1).itemView.getRight() < first.getLeft());
    }

    @Test
    public void smoothScrollCentresTheTargetItem() {
        // Twenty 50 px items in a 200 px tall list; after scrolling to item 10 and two seconds of
        // looper time, the item's midpoint must be 100, the list's centre, so the target is
        // centred rather than snapped to an edge.
        RecyclerView list = list(20, new SmoothScrollLayoutManager(activity), 100, 200);
        list.smoothScrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View target = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals(100, (target.getTop() + target.getBottom()) / 2);
    }

    @Test
    public void videoTilesTakeTheirSurfaceAndShowMute() {
        // The talking surface starts inside another parent so the test can check the adapter
        // detaches it first; a view cannot be added while it still has a parent.
        FrameLayout elsewhere = new FrameLayout(activity);
        SurfaceView talking = new SurfaceView(activity);
        elsewhere.addView(talking);
        SurfaceView muted = new SurfaceView(activity);
        VideoCallRvAdapter adapter = new VideoCallRvAdapter(new ArrayList<>(Arrays.asList(
                new VideoModel(0, talking, false), new VideoModel(7, muted, true))), activity);
        // Built with zero items only for its size and decoration; the video adapter then replaces
        // the empty one and the looper is drained again to bind both tiles.
        RecyclerView grid = list(0, new LinearLayoutManager(activity), 300, 400);
        grid.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        VideoCallRvAdapter.VideoCallHolder first = (VideoCallRvAdapter.VideoCallHolder) grid.findViewHolderForAdapterPosition(0);
        VideoCallRvAdapter.VideoCallHolder second = (VideoCallRvAdapter.VideoCallHolder) grid.findViewHolderForAdapterPosition(1);
        // Each holder's cornerItemView becomes the parent of its model's surface, and the boolean
        // in VideoModel drives ivMuted: false gives GONE, true gives VISIBLE.
        assertSame(first.cornerItemView, talking.getParent());
        assertEquals(0, elsewhere.getChildCount());
        assertEquals(View.GONE, first.ivMuted.getVisibility());
        assertSame(second.cornerItemView, muted.getParent());
        assertEquals(View.VISIBLE, second.ivMuted.getVisibility());

        adapter.getData().remove(0);
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first model is removed and the data rebound, the tile at position 0 must hold
        // exactly one child, the muted surface, so a rebind leaves no earlier surface behind.
        ViewGroup tile = ((VideoCallRvAdapter.VideoCallHolder) grid.findViewHolderForAdapterPosition(0)).cornerItemView;
        assertEquals(1, tile.getChildCount());
        assertSame(muted, tile.getChildAt(0));
    }

    @Test
    public void sideBarShowsItsEdgeAndAppearsAfterAMoment() {
        FloatSideBar bar = new FloatSideBar(activity);
        View container = bar.findViewById(R.id.ll_side_bar);
        ImageView image = bar.findViewById(R.id.iv_side_img);
        // The container starts INVISIBLE and turns VISIBLE only later, so the check polls instead
        // of asserting at once.
        assertEquals(View.INVISIBLE, container.getVisibility());
        TestSupport.waitFor(() -> container.getVisibility() == View.VISIBLE);

        // setMode picks the arrow drawable and the background together: mode 0 pairs back_2 with
        // the left-side shape, mode 1 pairs back_1 with the right-side shape; resource ids are
        // read through the drawables' shadows.
        bar.setMode(0);
        assertEquals(R.drawable.ico_video_small_back_2, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.shape_video_side_left, shadowOf(container.getBackground()).getCreatedFromResId());
        bar.setMode(1);
        assertEquals(R.drawable.ico_video_small_back_1, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.shape_video_side_right, shadowOf(container.getBackground()).getCreatedFromResId());
    }

    @Test
    public void floatViewTogglesItsVideo() {
        VideoFloatView window = new VideoFloatView(activity);
        activity.setContentView(window);
        View out = window.findViewById(R.id.rl_out);
        // The first click on rl_back_left hides rl_out and the second shows it again, so the
        // button toggles rather than only closing.
        TestSupport.click(window.findViewById(R.id.rl_back_left));
        assertEquals(View.GONE, out.getVisibility());
        TestSupport.click(window.findViewById(R.id.rl_back_left));
        assertEquals(View.VISIBLE, out.getVisibility());

    }
}
