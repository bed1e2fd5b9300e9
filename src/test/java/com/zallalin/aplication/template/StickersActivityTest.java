/*
 * Checks the sticker screen through the real activity and adapter. Each test starts a fresh
 * activity with StartApp.start, which waits for the ad icons, and then reads cells by adapter
 * position. Stickers come from the shared Constants list and ads from the adapter's nativeAds, so
 * expected values are derived from those lists. The test that grows the shared list restores it in
 * a finally block.
 */
package com.zallalin.aplication.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.zallalin.aplication.template.adapters.StickersAdapter;
import com.zallalin.aplication.template.helpers.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickersActivityTest {

    private final List<Integer> stickers = Constants.getInstance().stickers;
    private RecyclerView grid;
    private StickersAdapter adapter;
    private List<CMSAd> ads;

    @Before
    public void start() throws InterruptedException {
        grid = StartApp.start();
        adapter = (StickersAdapter) grid.getAdapter();
        ads = adapter.nativeAds;
    }

    private View cell(int position) {
        // Throws NullPointerException when the position has no holder, for example when it is not
        // laid out.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) cell(position).findViewById(id)).getText().toString();
    }

    private Activity activity() {
        // The grid was created with the activity as its context, so the cast gives the
        // StickersActivity.
        return (Activity) grid.getContext();
    }

    @Test
    public void gridShowsEveryStickerInOrderWithItsIdAsTag() {
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == StickersAdapter.STICKER) {
                shown.add(cell(i).findViewById(R.id.imagePreview).getTag());
            }
        }
        // Comparing with the whole list checks that each sticker appears once, in order, and with
        // its drawable id as its tag.
        assertEquals(stickers, shown);
    }

    @Test
    public void tappingAStickerReturnsItsId() {
        // Position 1 is the second sticker, because the first ad only comes at position 4, so the
        // expected id is stickers.get(1).
        cell(1).findViewById(R.id.imagePreview).performClick();
        assertTrue(activity().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity()).getResultCode());
        assertEquals((int) stickers.get(1), shadowOf(activity()).getResultIntent().getIntExtra(StickersActivity.EXTRA_STICKER, 0));
    }

    @Test
    public void adsFollowStickers3And7And10InTurn() {
        // Inserting from the back keeps the earlier indexes valid. The result is s0 to s3, ad0, s4
        // to s7, ad1, s8 to s10, ad0, s11: 15 items with ads at 4, 9 and 13, the two ads taking
        // turns.
        List<Object> expected = new ArrayList<>(stickers);
        expected.add(11, ads.get(0));
        expected.add(8, ads.get(1));
        expected.add(4, ads.get(0));
        assertEquals(expected, adapter.mObjects);
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(i == 4 || i == 9 || i == 13 ? StickersAdapter.NATIVE : StickersAdapter.STICKER, adapter.getItemViewType(i));
        }
    }

    @Test
    public void adCellShowsTheAdOnceItsIconHasLoadedOrFailed() throws InterruptedException {
        View cell = cell(4);
        // Cells are square and one third of the screen width, which matches the three-column span.
        assertEquals(activity().getResources().getDisplayMetrics().widthPixels / 3, cell.getLayoutParams().width);
        assertEquals(cell.getLayoutParams().width, cell.getLayoutParams().height);
        // The test expects a title longer than 20 characters to be cut to 20 plus an ellipsis, and
        // the button text to be cut to 25 characters. The first ad's 29-character title and
        // 39-character call to action test both cuts, while ad 1's short name shows whole at
        // position 9.
        assertEquals(ads.get(0).getName().substring(0, 20) + "…", text(4, R.id.txtNativeAdTitle));
        assertEquals(ads.get(0).getCallToAction().substring(0, 25), text(4, R.id.txtNativeAdButtonTitle));
        assertEquals(ads.get(1).getName(), text(9, R.id.txtNativeAdTitle));
        // The button colour is the nativeAdsTextColor setting with '#' put in front, the form
        // Color.parseColor accepts.
        assertEquals(Color.parseColor("#" + Constants.getInstance().getValue("nativeAdsTextColor")),
                ((TextView) cell.findViewById(R.id.txtNativeAdButtonTitle)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) cell.findViewById(R.id.txtNativeAdTitle)).getCurrentTextColor());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.llNativeItemRoot).getVisibility());
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.pgLoading).getVisibility());
        // Ad 0 supplies a must-include view, so its holder has one child and the txtAdText label
        // shows. Ad 1 supplies none, so the label at position 9 is GONE.
        assertEquals(1, ((ViewGroup) cell.findViewById(R.id.rlMustViewHolder)).getChildCount());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.txtAdText).getVisibility());
        assertEquals(View.GONE, cell(9).findViewById(R.id.txtAdText).getVisibility());
        // The click goes through registerViewForInteraction, so the ad's own click counter records
        // it.
        cell.findViewById(R.id.llNativeItemRoot).performClick();
        assertEquals(1, ads.get(0).clicks);
        // The replacement ad's icon file does not exist, which tests the failure path: after
        // rebinding, the cell must still become visible once the load fails.
        adapter.mObjects.set(9, new CMSAd("Ad", "Open", "file:///missing.png", false));
        adapter.onBindViewHolder((StickersAdapter.UniversalHolder) grid.findViewHolderForAdapterPosition(9), 9);
        StartApp.await(grid);
        assertEquals(View.VISIBLE, cell(9).findViewById(R.id.llNativeItemRoot).getVisibility());
    }

    @Test
    public void listRules() {
        // With null ads, the list holds only the stickers.
        assertEquals(stickers, new StickersAdapter(activity(), null).mObjects);
        int count = stickers.size();
        // Grows the shared list to 30 entries by repeating the first sticker. The finally block
        // trims it back so that later tests see the original 12.
        for (int i = count; i < 30; i++) {
            stickers.add(stickers.get(0));
        }
        try {
            adapter.getItemsTypes();
            // 30 stickers plus 6 ads give 36 items, and stickers 25 to 29 follow the last ad at
            // positions 31 to 35.
            assertEquals(36, adapter.mObjects.size());
            assertEquals(stickers.subList(25, 30), adapter.mObjects.subList(31, 36));
        } finally {
            stickers.subList(count, 30).clear();
        }
    }

    @Test
    public void tapBeforeAListenerIsSetDoesNothing() {
        StickersAdapter bare = new StickersAdapter(activity(), null);
        // A holder can be created and bound with the real grid as its parent, even though this
        // adapter is attached to no RecyclerView.
        StickersAdapter.UniversalHolder holder = bare.onCreateViewHolder(grid, StickersAdapter.STICKER);
        bare.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.imagePreview).performClick();
        // setMyInstance was never called on this adapter, so the click must leave the activity
        // running.
        assertFalse(activity().isFinishing());
    }

    @Test
    public void reboundAdCellKeepsOnlyTheNewAdsMustIncludeView() {
        StickersAdapter.UniversalHolder holder = (StickersAdapter.UniversalHolder) grid.findViewHolderForAdapterPosition(4);
        ViewGroup mustViewHolder = holder.itemView.findViewById(R.id.rlMustViewHolder);
        // Binding ad 0's position 13 and then ad 1's position 9 onto the same holder checks that
        // rebinding replaces the previous must-include view instead of adding to it. It also
        // checks that the label is hidden when the new ad has no such view.
        adapter.onBindViewHolder(holder, 13);
        assertEquals(1, mustViewHolder.getChildCount());
        adapter.onBindViewHolder(holder, 9);
        assertEquals(0, mustViewHolder.getChildCount());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.txtAdText).getVisibility());
    }
}
