/*
 * Converts server JSON replies into model objects with one shared Gson instance, and each parse
 * method names its target class. Gson maps keys to fields by name, ignores unknown keys and leaves
 * missing ones at their defaults. The two list methods go through parseList, which reads the array
 * under the top-level key list and never returns null. Malformed JSON makes Gson throw, and these
 * methods pass that exception on.
 */
package hq88.learn.utility;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import hq88.learn.model.CourseDetail;
import hq88.learn.model.CourseInfos;
import hq88.learn.model.HomePageInfos;
import hq88.learn.model.ModelDongTai;
import hq88.learn.model.ModelResult;
import hq88.learn.model.ModelUpdateInfo;
import hq88.learn.model.ModelUpdateRecode;
import hq88.learn.model.NewStudents;
import hq88.learn.model.ProductDetail;
import hq88.learn.model.ProductPay;
import hq88.learn.model.StudyFriendsCircleMood;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的json解析，字段名即json的key
 */
public class JsonUtil {

	/**
	 * Gson instances are thread-safe, so one static instance serves every call.
	 */
	private static final Gson gson = new Gson();

	public static HomePageInfos parseHomePage(String json) {
		return gson.fromJson(json, HomePageInfos.class);
	}

	public static CourseInfos parseMainJson(String json) {
		return gson.fromJson(json, CourseInfos.class);
	}

	public static CourseDetail parseCourseDetail(String json) {
		return gson.fromJson(json, CourseDetail.class);
	}

	public static NewStudents parseNewStudents(String json) {
		return gson.fromJson(json, NewStudents.class);
	}

	public static ModelUpdateInfo parseUpdateJson(String json) {
		return gson.fromJson(json, ModelUpdateInfo.class);
	}

	public static ModelUpdateRecode parseUpdateRecode(String json) {
		return gson.fromJson(json, ModelUpdateRecode.class);
	}

	public static ModelResult parseResultJson(String json) {
		return gson.fromJson(json, ModelResult.class);
	}

	public static ProductPay parseModelProductPay(String json) {
		return gson.fromJson(json, ProductPay.class);
	}

	public static ProductDetail parseProductDetail(String json) {
		return gson.fromJson(json, ProductDetail.class);
	}

	/** {code, totalCount, list} 中的 list */
	public static ArrayList<ModelDongTai> parseDongTaiList(String json) {
		// The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
		// ModelDongTai objects rather than generic maps.
		return parseList(json, new TypeToken<ArrayList<ModelDongTai>>() {
		}.getType());
	}

	public static List<StudyFriendsCircleMood> parseMoodList(String json) {
		return parseList(json, new TypeToken<ArrayList<StudyFriendsCircleMood>>() {
		}.getType());
	}

	private static <T> ArrayList<T> parseList(String json, Type type) {
		// getAsJsonObject throws IllegalStateException if the reply is not a JSON object, for
		// example a bare array.
		JsonElement list = JsonParser.parseString(json).getAsJsonObject().get("list");
		// A missing list key gives null here, and a list value of JSON null makes fromJson return
		// null; both cases become an empty list on the next line, so callers can iterate without a
		// null check.
		ArrayList<T> result = list == null ? null : gson.<ArrayList<T>> fromJson(list, type);
		return result == null ? new ArrayList<T>() : result;
	}
}
