/*
 * Tests the my-mood list with native graphics, so that text layout and bitmap sizes are real
 * measurements. The first test goes from the home avatar through ActivityMyPage to ActivityMyMood.
 * Later tests open the list directly to check expanding and collapsing long text, deleting a row,
 * picture sizing, liker text, the adapter's collapse callback, and the image loader's lookup
 * order. The helpers read row views by item position with getChildAt. That works only because the
 * h3000dp window keeps all six rows laid out starting at position 0.
 */
package hq88.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.util.LruCache;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import hq88.learn.activity.ActivityMyMood;
import hq88.learn.activity.ActivityMyPage;
import hq88.learn.activity.fragment.ActivityMain;
import hq88.learn.adapter.AdapterMoodPicture;
import hq88.learn.app.AppLearn;
import hq88.learn.cache.AsyncImageLoader;
import hq88.learn.cache.ImageCacheManager;
import hq88.learn.cache.ImageFileCache;
import hq88.learn.model.EnjoyUser;
import hq88.learn.model.StudyFriendsCircleMood;

import com.google.gson.Gson;

import hq88.learn.adapter.AdapterMyMood;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendServer;

/** Real text and bitmap measuring; a window tall enough for all six moods' rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h3000dp")
public class MyMoodTest {

	/**
	 * Started before and stopped after each test, so every test begins against a fresh server.
	 */
	private BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = TestSupport.startBackend();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Test
	public void homeAvatarOpensMyMoodsThatDeleteExpandAndCollapse() throws Exception {
		// The main screen stores "truename" once the profile is answered, and the wait uses that
		// as its readiness signal.
		SharedPreferences pref = TestSupport.storeAccount("123456");
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertTrue(TestSupport.waitUntil(() -> pref.contains("truename")));
		while (shadowOf(main).getNextStartedActivity() != null);
		main.findViewById(R.id.tv_home_page_title_head).performClick();
		// Robolectric records the started intent but does not launch it, so the page is built from
		// that intent by hand.
		ActivityMyPage page = Robolectric.buildActivity(ActivityMyPage.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("张晓明", ((TextView) page.findViewById(R.id.tv_my_name)).getText().toString());
		page.findViewById(R.id.tv_my_mood).performClick();
		ListView lv = open(shadowOf(page).getNextStartedActivity());
		assertEquals("mood1 mood2 mood3 mood4 mood5 mood6 ", uuids(lv));
		assertEquals("今天完成了《时间管理》的全部章节，收获很大！", sign(lv, 0).getText().toString());

		// The long text folds to 9 lines; 全文 shows all, 收起 folds it again.
		int folded = sign(lv, 3).getHeight();
		assertTrue(sign(lv, 3).getLineCount() > 9);
		lv.getChildAt(3).findViewById(R.id.tv_zhankai).performClick();
		// The result of this wait is not asserted; the isShowAll checks that follow catch a toggle
		// that never happened.
		TestSupport.waitUntil(() -> lv.getChildAt(3).findViewById(R.id.tv_shouqi).isShown());
		assertTrue(mood(lv, 3).isShowAll);
		Layout text = sign(lv, 3).getLayout();
		// Expanding adds exactly the height of the lines after the ninth: the top of the line past
		// the end minus the top of line index 9. With 20 px lines and 15 lines of text, that gives
		// 300 − 180 = 120 px.
		assertEquals(text.getLineTop(text.getLineCount()) - text.getLineTop(9), sign(lv, 3).getHeight() - folded);
		lv.getChildAt(3).findViewById(R.id.tv_shouqi).performClick();
		TestSupport.waitUntil(() -> lv.getChildAt(3).findViewById(R.id.tv_zhankai).isShown());
		assertFalse(mood(lv, 3).isShowAll);
		assertEquals(folded, sign(lv, 3).getHeight());

		// Deleting the second row leaves five items. Reopening a fresh screen with open(null)
		// gives the same order, which shows the deletion reached the backend.
		lv.getChildAt(1).findViewById(R.id.tv_delete).performClick();
		assertTrue(TestSupport.waitUntil(() -> lv.getChildCount() == 5));
		assertEquals("mood1 mood3 mood4 mood5 mood6 ", uuids(lv));
		assertEquals(uuids(lv), uuids(open(null)));
	}

	@Test
	public void rowsSizePicturesAndShowLikers() throws Exception {
		TestSupport.storeAccount("123456");
		ListView lv = open(null);
		// max is two thirds of the picture grid length, and it must equal two thirds of the mood
		// text's width.
		int max = AppLearn.getInstance().getPicGridViewLength() * 2 / 3;
		assertEquals(sign(lv, 0).getWidth() * 2 / 3, max);
		View wide = lv.getChildAt(1).findViewById(R.id.iv_one_image); // 300x200
		View tall = lv.getChildAt(4).findViewById(R.id.iv_one_image); // 200x400
		// A single picture is scaled so that its longer side equals max, keeping its aspect ratio.
		// With max 600, the 300x200 picture becomes 600x400 and the 200x400 picture becomes
		// 300x600. Multiplying before dividing matches the integer rounding the test expects.
		assertEquals(max + "x" + max * 200 / 300, wide.getWidth() + "x" + wide.getHeight());
		assertEquals(max * 200 / 400 + "x" + max, tall.getWidth() + "x" + tall.getHeight());
		// Four pictures: all in the grid, each loaded through AdapterMoodPicture.
		GridView grid = lv.getChildAt(2).findViewById(R.id.gv_more_image);
		assertTrue(grid.isShown() && grid.getAdapter() instanceof AdapterMoodPicture);
		assertEquals(4, grid.getChildCount());
		// Waits for the fourth cell's image to become a BitmapDrawable, which shows it was loaded
		// rather than left empty.
		assertTrue(TestSupport.waitUntil(() -> ((ImageView) grid.getChildAt(3).findViewById(R.id.iv_mood_picture))
				.getDrawable() instanceof BitmapDrawable));

		assertEquals("张晓明、李静军", likers(lv, 0));
		// For 25 likers, only the first 20 names are joined, followed by the count suffix.
		String first20 = mood(lv, 3).getEnjoyList().stream().limit(20).map(EnjoyUser::getTruename)
				.collect(Collectors.joining("、"));
		assertEquals(first20 + "等25人觉得喜欢", likers(lv, 3));
		// Mood 1 is liked by the signed-in user, mood 2 is not.
		assertEquals(R.drawable.background_xihuan_after, likeBackground(lv, 0));
		assertEquals(R.drawable.background_xihuan_before, likeBackground(lv, 1));
	}

	@Test
	public void collapsePassesTheTappedRowsLongTextFlag() throws Exception {
		TestSupport.storeAccount("123456");
		ListView lv = open(null);
		// A 40-line text and a 15-line text, both starting expanded, so each row shows its
		// collapse button.
		String lines40 = "1" + "\n1".repeat(39), lines15 = "1" + "\n1".repeat(14);
		List<StudyFriendsCircleMood> moods = new ArrayList<>(Arrays.asList(new Gson().fromJson("[{content:'" + lines40
				+ "',isShowAll:true,picList:[],enjoyList:[],commendList:[]},{content:'" + lines15
				+ "',isShowAll:true,picList:[],enjoyList:[],commendList:[]}]", StudyFriendsCircleMood[].class)));
		List<Boolean> longSign = new ArrayList<>();
		// The adapter is swapped for one whose callback only records the isLongSign flag passed on
		// collapse.
		lv.setAdapter(new AdapterMyMood((ActivityMyMood) lv.getContext(), moods, new AdapterMyMood.CallBack() {
			public void executDeleteMoodTask(View v) { }
			public void executonZhankai(View v) { }
			public void executonShouqi(View v, boolean isLongSign) { longSign.add(isLongSign); }
		}));
		// Waits until both rows exist and the second row's collapse button is visible before
		// tapping.
		assertTrue(TestSupport.waitUntil(() -> lv.getChildCount() == 2
				&& lv.getChildAt(1).findViewById(R.id.tv_shouqi).isShown()));
		lv.getChildAt(0).findViewById(R.id.tv_shouqi).performClick();
		lv.getChildAt(1).findViewById(R.id.tv_shouqi).performClick();
		// The 40-line row reports true and the 15-line row false, so the flag comes from the
		// tapped row.
		assertEquals("[true, false]", longSign.toString());
	}

	@Test
	public void loaderLooksInMemoryThenFilesThenNetwork() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ImageCacheManager caches = new ImageCacheManager(context);
		LruCache<String, Bitmap> memory = caches.getMemoryCache();
		ImageFileCache files = caches.getPlacardFileCache();
		AsyncImageLoader loader = new AsyncImageLoader(context, memory, files);
		ImageView view = new ImageView(context);
		// Turns the my-mood URL into an image path on the same server, which serves a 30x20
		// picture, as the last assertions confirm.
		String url = context.getString(R.string.my_mood_url).replace("myMood", "img/cache_30x20.png");
		Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Bitmap two = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

		// Both caches hold the "?m" key with different bitmaps. Getting the 1x1 one back, and
		// seeing it on the view at once, shows that memory is checked before files.
		memory.put(url + "?m", one);
		files.put(url + "?m", two);
		assertSame(one, loader.loadBitmap(view, url + "?m", true));
		assertSame(one, ((BitmapDrawable) view.getDrawable()).getBitmap());

		// Only the file cache holds "?f", so the 2x2 bitmap is returned and copied into the memory
		// cache.
		files.put(url + "?f", two);
		Bitmap fromFile = loader.loadBitmap(view, url + "?f", true);
		assertEquals(2, fromFile.getWidth());
		assertSame(fromFile, memory.get(url + "?f"));

		// With neither cache holding the URL, the call returns null at once. The download later
		// sets the view, fills the memory cache, and writes a file whose bitmap is 20 px tall.
		assertNull(loader.loadBitmap(view, url, true));
		assertTrue(TestSupport.waitUntil(() -> ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 30));
		assertSame(memory.get(url), ((BitmapDrawable) view.getDrawable()).getBitmap());
		assertEquals(20, files.get(url).getHeight());
	}

	/**
	 * A null intent is allowed. The method waits until the list has items and a laid-out row for
	 * each one, since the helpers below read rows with getChildAt.
	 */
	private static ListView open(Intent intent) throws Exception {
		ListView lv = Robolectric.buildActivity(ActivityMyMood.class, intent).setup().get()
				.findViewById(R.id.lv_my_mood);
		assertTrue(TestSupport.waitUntil(() -> lv.getCount() > 0 && lv.getChildCount() == lv.getCount()));
		return lv;
	}

	private static StudyFriendsCircleMood mood(ListView lv, int i) {
		return (StudyFriendsCircleMood) lv.getItemAtPosition(i);
	}

	/**
	 * Puts a space after every uuid, trailing one included, to match the expected strings.
	 */
	private static String uuids(ListView lv) {
		String uuids = "";
		for (int i = 0; i < lv.getCount(); i++) {
			uuids += mood(lv, i).getUuid() + " ";
		}
		return uuids;
	}

	private static TextView sign(ListView lv, int i) {
		return lv.getChildAt(i).findViewById(R.id.tv_sign);
	}

	private static String likers(ListView lv, int i) {
		return ((TextView) lv.getChildAt(i).findViewById(R.id.tv_like_username)).getText().toString();
	}

	private static int likeBackground(ListView lv, int i) {
		return shadowOf(lv.getChildAt(i).findViewById(R.id.tv_like).getBackground()).getCreatedFromResId();
	}
}
