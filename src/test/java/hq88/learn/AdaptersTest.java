/*
 * Robolectric tests that build each list adapter against a plain Activity and a detached ListView,
 * ask for rows with no recycled view, and read texts, visibilities, colours and drawable resource
 * ids from them. Items come from short JSON strings parsed by Gson, while some adapters read lists
 * held on AppLearn.getInstance(), which those tests fill first. The helpers keep assertions short:
 * texts joins several TextViews with '|', and img and bg turn drawables back into resource ids
 * through Robolectric shadows.
 */
package hq88.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static hq88.learn.R.drawable.*;
import static hq88.learn.R.id.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.*;
import android.view.View;
import android.widget.*;

import com.google.gson.Gson;

import hq88.learn.adapter.*;
import hq88.learn.app.AppLearn;
import hq88.learn.model.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list adapters with no screen: a caller's items become rows from the project's layouts. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	private Activity ctx;
	private ListView parent;
	private AppLearn app;

	@Before
	public void setUp() {
		ctx = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new ListView(ctx);
		// Several adapters take their rows from lists held here, so those tests add items before
		// building the adapter.
		app = AppLearn.getInstance();
	}

	private View row(BaseAdapter a, int position) {
		// A null convertView forces a freshly inflated row.
		return a.getView(position, null, parent);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the texts with '|', giving for example "Li|09:00", so one assertEquals checks a whole
	 * row.
	 */
	private static String texts(View v, int... ids) {
		StringJoiner j = new StringJoiner("|");
		for (int id : ids) {
			j.add(text(v, id));
		}
		return j.toString();
	}

	private static int res(Drawable d) {
		// Robolectric records which resource a drawable was loaded from, so tests compare against
		// R.drawable ids.
		return shadowOf(d).getCreatedFromResId();
	}

	private static int img(View v, int id) {
		return res(((ImageView) v.findViewById(id)).getDrawable());
	}

	private static int vis(View v, int id) {
		return v.findViewById(id).getVisibility();
	}

	private static <T> ArrayList<T> items(Class<T[]> type, String json) {
		// Gson reads these lenient strings with unquoted keys and single quotes; the copy into an
		// ArrayList makes the list resizable, which Arrays.asList alone is not.
		return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, type)));
	}

	@Test
	public void chapterRowsShowNumberStateAndSelection() {
		List<CaptureInfo> chapters = new ArrayList<>();
		Map<Integer, Integer> state = new HashMap<>();
		for (int i = 0; i < 21; i++) {
			chapters.add(new CaptureInfo());
			// States cycle 0, 1, 2 over the 21 chapters.
			state.put(i, i % 3);
		}
		AdapterCourseCache cache = new AdapterCourseCache(ctx, chapters, state);
		View r = row(cache, 0);
		// Numbers are 1-based, so position 0 shows 1.
		assertEquals("1", text(r, tv_capture_item));
		// State 0 leaves the mark empty, while states 1 and 2 both show icon_isfinish_01.
		assertNull(((ImageView) r.findViewById(iv_identify)).getDrawable());
		assertEquals(icon_isfinish_01, img(row(cache, 1), iv_identify));
		assertEquals(icon_isfinish_01, img(row(cache, 2), iv_identify));

		AdapterCourseCaptureControlLayer layer = new AdapterCourseCaptureControlLayer(ctx, chapters);
		// label|colour: red -65536, white -1
		assertEquals("第一节|-65536", label(row(layer, 0)));
		// Positions up to 19 get Chinese numerals, and position 20 switches to the Arabic 21.
		assertEquals("第二十节|-1", label(row(layer, 19)));
		// Selecting row 20 moves the red to it and turns row 0 white.
		layer.setSelectedPosition(20);
		assertEquals("第21节|-65536", label(row(layer, 20)));
		assertEquals("第一节|-1", label(row(layer, 0)));
	}

	private static String label(View v) {
		return text(v, tv_item) + "|" + ((TextView) v).getCurrentTextColor();
	}

	@Test
	public void shareRowsShowLikesCommentsAndCallTheCaller() {
		List<String> calls = new ArrayList<>();
		// Each callback logs its name together with the row position that the adapter stored under
		// tag_second.
		AdapterCourseShare.CallBackShare callBack = new AdapterCourseShare.CallBackShare() {
			public void dealZan(View v) { calls.add("zan" + v.getTag(tag_second)); }
			public void dealCommentShare(View v) { calls.add("detail" + v.getTag(tag_second)); }
			public void dealToHomePage(View v) { calls.add("home" + v.getTag(tag_second)); }
		};
		List<CourseShare> shares = items(CourseShare[].class, "[{username:'Li',shareTime:'09:00',content:'Good',"
				+ "sourceAddress:'Beijing',supportNum:'3',isSupport:'1',commendList:[{username:'Wang',content:'Yes',"
				+ "shareTime:'09:05'}]},{username:'Zhao',supportNum:'0',isSupport:'0'}]");
		AdapterCourseShare adapter = new AdapterCourseShare(ctx, callBack, shares);
		View r = row(adapter, 0);
		// The address gets the 来自 prefix, and the last field is the size of commendList, 1 here.
		assertEquals("Li|09:00|Good|来自Beijing|3|1",
				texts(r, tv_username, tv_commit_time, tv_share_content, tv_address, tv_zan, tv_comment_count));
		TextView zan = (TextView) r.findViewById(tv_zan);
		// isSupport '1' picks icon_zan_after as the left compound drawable, and '0' gives icon_zan
		// on the second row.
		assertEquals(icon_zan_after, res(zan.getCompoundDrawables()[0]));
		// With no imagePath, the avatar falls back to friend_list_default.
		assertEquals(friend_list_default, img(r, civ_headimage_item));
		assertEquals(VISIBLE, vis(r, ll_share_comment));
		// Replies render through a nested ListView, whose adapter is read back and asked for its
		// first row.
		View c = row((BaseAdapter) ((ListView) r.findViewById(lv_share_comment)).getAdapter(), 0);
		assertEquals("Wang|09:05|Yes", texts(c, tv_username, tv_commit_time, tv_comment_content));

		zan.performClick();
		r.findViewById(ll_comment).performClick();
		r.findViewById(civ_headimage_item).performClick();
		// Clicks on the like, the comment area and the avatar reach the three callbacks in that
		// order, each with position 0.
		assertEquals("[zan0, detail0, home0]", calls.toString());
		// The like view also carries the item itself under tag_first.
		assertSame(shares.get(0), zan.getTag(tag_first));

		View plain = row(adapter, 1);
		// Missing address and replies give an empty address, count 0 and a hidden reply block.
		assertEquals("|0", texts(plain, tv_address, tv_comment_count));
		assertEquals(icon_zan, res(((TextView) plain.findViewById(tv_zan)).getCompoundDrawables()[0]));
		assertEquals(GONE, vis(plain, ll_share_comment));
	}

	@Test
	public void emailRowsShowTheLiveListWithReadState() {
		// AdapterEmail and its variants read from app.getmList(), so the items go there rather
		// than into a constructor.
		app.getmList().addAll(items(ModelEmailInfo[].class, "[{title:'T1',content:'<b>Hi</b>',sendName:'Boss',"
				+ "sendTime:'10:00',isread:0},{title:'T2',content:'x',sendName:'Ann',sendTime:'11:00',isread:1}]"));
		AdapterEmail inbox = new AdapterEmail(ctx);
		View unread = row(inbox, 0);
		// The inbox strips markup from the content, so <b>Hi</b> shows as Hi.
		assertEquals("10:00|Boss|T1|Hi", texts(unread, tv_email_time, tv_email_send, tv_email_capture, tv_email_content));
		// isread 0 gives the unread flag and background, and isread 1 gives the read ones.
		assertEquals(btn_unread_email, img(unread, iv_email_read_flag));
		assertEquals(email_unread_bg, bg(unread, ll_email_bg));
		View read = row(inbox, 1);
		assertEquals(btn_read_email, img(read, iv_email_read_flag));
		assertEquals(email_read_bg, bg(read, ll_email_bg));

		// The sent list hides the read flag and uses email_unread_bg even for an item with isread
		// 1.
		View sent = row(new AdapterEmail_send(ctx), 1);
		assertEquals("11:00|Ann|T2", texts(sent, tv_email_time, tv_email_send, tv_email_capture));
		assertEquals(GONE, vis(sent, iv_email_read_flag));
		assertEquals(email_unread_bg, bg(sent, ll_email_bg));

		AdapterEmailDelete delete = new AdapterEmailDelete(ctx);
		// Selection is a map keyed by position and reached through a static getter, so it is set
		// before the rows are built.
		AdapterEmailDelete.getIsSelected().put(1, true);
		// The delete list shows the content without stripping markup.
		assertEquals("<b>Hi</b>", text(row(delete, 0), tv_email_content));
		View chosen = row(delete, 1);
		assertEquals(VISIBLE, vis(chosen, cb_email_select_item));
		assertTrue(((CheckBox) chosen.findViewById(cb_email_select_item)).isChecked());
		assertTrue(chosen.findViewById(ll_email_select).isSelected());
		// Reusing the checked row for position 0 must clear both the checkbox and the selected
		// state.
		View reused = delete.getView(0, chosen, parent);
		assertFalse(((CheckBox) reused.findViewById(cb_email_select_item)).isChecked());
		assertFalse(reused.findViewById(ll_email_select).isSelected());
	}

	private static int bg(View v, int id) {
		return res(v.findViewById(id).getBackground());
	}

	@Test
	public void contactRowsAreRedFirstAndBandedInThrees() {
		for (int i = 0; i < 7; i++) {
			// These rows come from app.getContactList().
			app.getContactList().add(new Gson().fromJson("{trueName:'C" + i + "'}", ModelContact.class));
		}
		AdapterEmailContact adapter = new AdapterEmailContact(ctx);
		for (int i = 0; i < 7; i++) {
			TextView tv = (TextView) row(adapter, i);
			// Names are shown after a run of leading spaces.
			assertEquals("          C" + i, tv.getText().toString());
			// Only the first contact is red.
			assertEquals(ctx.getColor(i == 0 ? R.color.red_text : R.color.black), tv.getCurrentTextColor());
			// Bands change every three rows: rows 0 to 2 white, 3 to 5 contact_list_background,
			// row 6 white again.
			int band = i / 3 == 1 ? R.color.contact_list_background : R.color.white;
			assertEquals(ctx.getColor(band), ((ColorDrawable) tv.getBackground()).getColor());
		}
	}

	@Test
	public void friendRowsHaveLetterHeadersAndACountFooter() {
		AdapterFriendList adapter = new AdapterFriendList(ctx, items(SortModel[].class, "[{trueName:'Ann',"
				+ "firstLetter:'A'},{trueName:'Amy',firstLetter:'A'},{trueName:'Bob',firstLetter:'B'},{firstLetter:'C'}]"));
		View r = row(adapter, 0);
		// The letter header shows on the first row of each letter group and is hidden on later
		// rows with the same letter.
		assertEquals("A|Ann", texts(r, tv_mypriend_title, tv_myfriend_name));
		assertEquals(VISIBLE, vis(r, rl_friend_item));
		// With no logo path, the avatar shows dongtai_head_nan.
		assertEquals(dongtai_head_nan, img(r, view_myfriend_myHead));
		assertEquals(GONE, vis(row(adapter, 1), tv_mypriend_title));
		assertEquals("B|Bob", texts(row(adapter, 2), tv_mypriend_title, tv_myfriend_name));
		// Row 3 becomes the footer: its title reads 3位学友 for the four items, and the friend body
		// is hidden.
		View footer = row(adapter, 3);
		assertEquals("3位学友", text(footer, tv_mypriend_title));
		assertEquals(GONE, vis(footer, rl_friend_item));
		// The last friend under the same letter as the one before still gives the footer.
		View last = row(new AdapterFriendList(ctx, items(SortModel[].class,
				"[{trueName:'Ann',firstLetter:'A'},{trueName:'Amy',firstLetter:'A'}]")), 1);
		assertEquals(VISIBLE, vis(last, tv_mypriend_title));
		// In both lists the number shown is one less than the item count: 3 for four items, 1 for
		// two.
		assertEquals("1位学友", text(last, tv_mypriend_title));
	}

	@Test
	public void recycledRowsShowOnlyTheirOwnItem() {
		AdapterCourse courses = new AdapterCourse(ctx, items(CourseInfo[].class,
				"[{courseName:'Java',imagePath:'',teacherName:'Zhang'},{courseName:'Go',imagePath:''}]"));
		// Recycling row 0 for item 1 must blank the lecturer that item 1 lacks instead of keeping
		// Zhang.
		assertEquals("Go|", texts(courses.getView(1, row(courses, 0), parent), tv_course_name, tv_lecturer_name));

		AdapterNewStudent students = new AdapterNewStudent(ctx, items(NewStudentItem[].class,
				"[{truename:'Li',logo:'',sex:'2'},{truename:'Wang',sex:'1'}]"));
		// Installs a do-nothing head callback before any row is built.
		students.setDoBackHead(b -> { });
		View student = students.getView(1, row(students, 0), parent);
		// sex '1' must show sex_newstudent_man even on a row first built for a sex '2' item.
		assertEquals(sex_newstudent_man, img(student, iv_sex));

		List<String> exams = new ArrayList<>();
		AdapterCourseCapture chapters = new AdapterCourseCapture(ctx, items(CaptureInfo[].class, "[{},{}]"));
		chapters.setExamListener(() -> exams.add("exam"));
		// Position 2 lies past the two items, yet the row is still built and then reused for item
		// 1.
		TextView chapter = chapters.getView(1, row(chapters, 2), parent).findViewById(tv_capture_item);
		// Chapter numbers here are two-digit and 1-based, so position 1 shows 02.
		assertEquals("02", chapter.getText().toString());
		assertTrue(chapter.getCurrentTextColor() != Color.WHITE);
		chapter.performClick();
		// Clicking the reused row's label must not call the exam listener.
		assertEquals("[]", exams.toString());
	}

	@Test
	public void cachedCourseRowsShowSizesInMbStateAndDeleteChecks() {
		AdapterMyCourseCache adapter = new AdapterMyCourseCache(ctx, items(ModelCourseDownloadMsg[].class,
				"[{chapterTitle:'Ch1',downlondState:1,isDownloading:0,progressSize:5500000,totalSize:10485760},"
						+ "{downlondState:1,isDownloading:1},{chapterTitle:'Ch3',downlondState:2}]"));
		View r = row(adapter, 0);
		// Sizes are bytes shown as megabytes with one decimal: 5500000 / 1048576 is about 5.2, and
		// 10485760 / 1048576 is 10.0.
		assertEquals("Ch1|5.2M/10.0M", texts(r, tv_cache_item_coursename, tv_cache_progress_show));
		// State 1 while not downloading shows the pause foreground, and isDownloading 1 shows the
		// caching one.
		assertEquals(foreground_state_pause, img(r, iv_translucent_state_show));
		assertEquals(course_bg, img(r, iv_cache_course_image));
		assertEquals(GONE, vis(r, cb_cache_delete_check));
		assertEquals(foreground_state_cache_ing, img(row(adapter, 1), iv_translucent_state_show));
		View done = row(adapter, 2);
		// State 2 replaces the sizes with 已完成 and hides the foreground.
		assertEquals("Ch3|已完成", texts(done, tv_cache_item_coursename, tv_cache_progress_show));
		assertEquals(GONE, vis(done, iv_translucent_state_show));

		// Delete mode shows the checkboxes, and a click records its position as true while the
		// other positions stay false.
		adapter.setInDeleteState(true);
		CheckBox check = (CheckBox) row(adapter, 2).findViewById(cb_cache_delete_check);
		assertEquals(VISIBLE, check.getVisibility());
		check.performClick();
		assertEquals("{0=false, 1=false, 2=true}", adapter.getIsSelected().toString());
	}

	@Test
	public void textRowsShowTheirItems() {
		View s = row(new AdapterShare(ctx, items(ModelShareInfo[].class, "[{title:'T',content:'C',shareTime:'9:00'}]")), 0);
		assertEquals("9:00|T|C", texts(s, tv_share_time, tv_share_capture, tv_share_content));
		View n = row(new LearnNoteAdapter(ctx, items(LearnNoteListModel[].class,
				"[{courseName:'Java',noteTime:'8:00',lastNote:'N'}]")), 0);
		// The course name is wrapped in 【】 brackets.
		assertEquals("8:00|【Java】|N", texts(n, tv_share_time, tv_share_capture, tv_share_content));
		View d = row(new NoteDetailAdapter(ctx, items(NoteDetailListModel[].class, "[{note:'D',createTime:'7:00'}]")), 0);
		assertEquals("D|7:00", texts(d, tv_item_note_detail_content, tv_item_note_detail_time));

		AdapterScore score = new AdapterScore(ctx);
		String[] titles = ctx.getResources().getStringArray(R.array.score_items);
		// AdapterScore takes its rows from the score_items string array, so its count follows that
		// resource.
		assertEquals(titles.length, score.getCount());
		View sc = row(score, titles.length - 1);
		assertEquals(titles[titles.length - 1], text(sc, tv_score_item));
		assertEquals(u186, img(sc, iv_score_item));

		TextView post = (TextView) row(new AdapterPost(ctx, items(ModelMyPostItem[].class, "[{jobName:'Sales'}]")), 0);
		assertEquals("Sales", post.getText().toString());
		// A post row's background is one of four variants, so any of them passes.
		assertTrue(Arrays.asList(background_addfriend_post_01, background_addfriend_post_02,
				background_addfriend_post_03, background_addfriend_post_04)
				.contains(res(post.getBackground())));

		AdapterRecode recode = new AdapterRecode(ctx, items(ModelRecodeInfo[].class, "[{courseName:'Java',"
				+ "chapterName:'第一章',imagePath:'',playCount:'5',playTime:'10:00'},{courseName:'Go',chapterName:'1',imagePath:''}]"));
		View rc = row(recode, 0);
		// chapterName 第一章 adds （一） after the course name, while chapterName 1 adds nothing; an
		// empty imagePath shows no_find_course.
		assertEquals("Java（一）|5|10:00", texts(rc, tv_recode_name, tv_recode_num, tv_recode_time));
		assertEquals(no_find_course, img(rc, iv_recode));
		assertEquals("Go", text(row(recode, 1), tv_recode_name));

		QyServiceAdapter qy = new QyServiceAdapter(ctx, items(QyServiceModelItem[].class,
				"[{trueName:'Li',sex:'1',signature:'hi'},{trueName:'Wu',sex:'0'}]"));
		View q = row(qy, 0);
		assertEquals("Li|hi", texts(q, tv_qy_true_name, tv_qy_learn_signature));
		// sex 1 gives boy and 0 gives girl.
		assertEquals(boy, img(q, iv_qy_sex));
		assertEquals(girl, img(row(qy, 1), iv_qy_sex));
	}

	@Test
	public void courseRowsShowCourseAndFinishedMark() {
		String json = "[{courseName:'Java',imagePath:'',teacherName:'Zhang',playCount:'12',score:'4.5',"
				+ "isStudyFinished:1},{courseName:'Go',imagePath:'',isStudyFinished:0}]";
		// The same items with the finished flags quoted as the strings '1' and '0', for the
		// plan-based adapters.
		String plans = json.replace(":1}", ":'1'}").replace(":0}", ":'0'}");
		BaseAdapter[] grids = { new AllCourseAdapter(ctx, items(CourseInfo[].class, json)),
				new PlanListAdapter(ctx, items(ModelPlanItem[].class, plans)),
				new ZhengShuCourseAdapter(ctx, items(ZhengShuCourseItemModel[].class, plans)) };
		for (int i = 0; i < 3; i++) {
			View r = row(grids[i], 0);
			// Only the CourseInfo-based adapters prefix the lecturer with 讲师：.
			assertEquals(i == 0 ? "Java|讲师：Zhang|12|4.5" : "Java|Zhang|12|4.5",
					texts(r, tv_course_name, tv_lecturer_name, tv_course_num, tv_course_rating));
			assertEquals(VISIBLE, vis(r, iv_is_study_finish));
			// With an empty imagePath, AllCourseAdapter shows course_bg while the plan-based grids
			// show no_find_course.
			assertEquals(i == 0 ? course_bg : no_find_course, img(r, iv_course));
			assertEquals(GONE, vis(row(grids[i], 1), iv_is_study_finish));
		}

		BaseAdapter[] lists = { new AllCourseListAdapter(ctx, items(CourseInfo[].class, json)),
				new AdapterCourseLieBiao(ctx, items(ModelPlanItem[].class, plans)) };
		for (int i = 0; i < 2; i++) {
			View l = row(lists[i], 0);
			assertEquals(i == 0 ? "Java|讲师：Zhang|12|4.5" : "Java|Zhang|12|4.5",
					texts(l, tv_course_suolieName, tv_techer_name, tv_course_playNum, iv_course_Pingfen));
			// List rows swap two blocks: ll_course_wancheng for finished items and
			// ll_course_weiwancheng otherwise.
			assertEquals(VISIBLE, vis(l, ll_course_wancheng));
			assertEquals(GONE, vis(l, ll_course_weiwancheng));
			View open = row(lists[i], 1);
			assertEquals(GONE, vis(open, ll_course_wancheng));
			assertEquals(VISIBLE, vis(open, ll_course_weiwancheng));
		}
	}

	@Test
	public void planRowsShowTheLivePlanListAndFinishState() {
		// JiHuaAdapter reads its rows from app.getJiHuaInfos().
		app.getJiHuaInfos().addAll(items(ModelJiHuaList[].class,
				"[{name:'P1',startTime:'2024-01-01',endTime:'2024-02-01',isFinish:'0'},{name:'P2',isFinish:'1'}]"));
		JiHuaAdapter adapter = new JiHuaAdapter(ctx);
		View r = row(adapter, 0);
		assertEquals("计划名称：P1|开课时间:2024-01-01|截止时间:2024-02-01|未完成", texts(r, tv_jihua_item_mingchen,
				tv_jihua_item_start_time, tv_jihua_item_end_time, tv_jihua_item_result));
		// Unfinished and finished plans each get one fixed colour, and both ARGB values are pinned
		// here.
		assertEquals(0xff00ae00, ((TextView) r.findViewById(tv_jihua_item_result)).getCurrentTextColor());
		TextView done = (TextView) row(adapter, 1).findViewById(tv_jihua_item_result);
		assertEquals("已完成", done.getText().toString());
		assertEquals(0xff9e9e9e, done.getCurrentTextColor());
	}

	@Test
	public void certificateRowsHaveAHeaderPerType() {
		app.getZhengShuInfos().addAll(items(ZhengShuItem[].class, "[{type:'1',name:'A',totalCredits:'10',"
				+ "completedCredits:'5'},{type:'1',name:'B'},{type:'2',name:'C'}]"));
		ZhengShuAdapter adapter = new ZhengShuAdapter(ctx);
		View r = row(adapter, 0);
		// The first row of each type shows the header, and the header background is hidden on row
		// 0 but shown on the later header at row 2.
		assertEquals(VISIBLE, vis(r, rl_zheng_shu_item_head));
		assertEquals(GONE, vis(r, iv_zheng_shu_item_head_bg));
		assertEquals("岗位证书|A|10|5", texts(r, tv_zheng_shu_item_type_name, tv_zheng_shu_name,
				tv_zheng_shu_need_score, tv_zheng_shu_true_score));
		// Type '1' maps to 岗位证书 and zhengshu_gw, and type '2' maps to 资质证书 and zhengshu_zz.
		assertEquals(zhengshu_gw, img(r, iv_zheng_shu_item_img));
		assertEquals(GONE, vis(row(adapter, 1), rl_zheng_shu_item_head));
		View z = row(adapter, 2);
		assertEquals(VISIBLE, vis(z, rl_zheng_shu_item_head));
		assertEquals(VISIBLE, vis(z, iv_zheng_shu_item_head_bg));
		assertEquals("资质证书|C", texts(z, tv_zheng_shu_item_type_name, tv_zheng_shu_name));
		assertEquals(zhengshu_zz, img(z, iv_zheng_shu_item_img));
	}

	@Test
	public void readyImagesShowTheFilesAndAnAddTileUnderNine() throws Exception {
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < 9; i++) {
			File f = new File(ctx.getCacheDir(), i + ".png");
			try (FileOutputStream out = new FileOutputStream(f)) {
				// Widths 40 to 48 tell the files apart, so a row's bitmap width shows which path
				// it loaded.
				Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			paths.add(f.getPath());
		}
		ReadyImageAdapter adapter = new ReadyImageAdapter(ctx, paths.subList(0, 2));
		// Two images plus one add tile give three rows.
		assertEquals(3, adapter.getCount());
		assertEquals(41, ((BitmapDrawable) ((ImageView) row(adapter, 1)).getDrawable()).getBitmap().getWidth());
		assertEquals(icon_mood_image_add, img(row(adapter, 2), iv_image));
		ReadyImageAdapter full = new ReadyImageAdapter(ctx, paths);
		// At nine images, no add tile is appended.
		assertEquals(9, full.getCount());
		assertEquals(48, ((BitmapDrawable) ((ImageView) row(full, 8)).getDrawable()).getBitmap().getWidth());
	}
}
