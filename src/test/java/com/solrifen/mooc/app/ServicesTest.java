/*
 * Runs the course, study, user and upload services against the shared database from TestApp, where
 * rows from earlier tests remain. Each test makes its own units, items, users or temp files with
 * fresh names or ids. It checks only those, or relative positions such as the last two units,
 * instead of whole-table counts. The two service fields are filled once per class before any test.
 */
package com.solrifen.mooc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solrifen.coeus.core.db.PageMaker;
import com.solrifen.coeus.util.FileUtils;
import com.solrifen.coeus.web.AppConfig;
import com.solrifen.mooc.TestApp;
import com.solrifen.mooc.app.platform.bo.Unit;
import com.solrifen.mooc.app.platform.bo.UnitItem;
import com.solrifen.mooc.app.platform.service.PlatformService;
import com.solrifen.mooc.app.platform.service.UnitItemService;
import com.solrifen.mooc.app.study.bo.UserStudy;
import com.solrifen.mooc.app.study.service.UserStudyService;
import com.solrifen.mooc.app.upload.exception.UploadException;
import com.solrifen.mooc.app.upload.service.UploadFactory;
import com.solrifen.mooc.app.upload.vo.UploadVo;
import com.solrifen.mooc.app.user.bo.UserInfo;
import com.solrifen.mooc.app.user.service.UserInfoService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mp4parser.BasicContainer;
import org.mp4parser.boxes.iso14496.part12.FileTypeBox;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.springframework.util.DigestUtils;

/**
 * Course units and items, study progress, user administration and uploads, through the service
 * beans of the running application context.
 */
public class ServicesTest {

	private static UnitItemService unitItemService;

	private static UserStudyService userStudyService;

	@BeforeClass
	public static void start() {
		unitItemService = TestApp.bean(UnitItemService.class);
		userStudyService = TestApp.bean(UserStudyService.class);
	}

	/**
	 * Inserts a unit that is not deleted. The assertions rely on the insert filling in its id and
	 * display order.
	 */
	private static Unit newUnit(String name) {
		Unit unit = new Unit();
		unit.setUnitName(name);
		unit.setDeleteFlag(0);
		unitItemService.insertUnit(unit);
		return unit;
	}

	/** A new item without files; the last item of the unit */
	private static UnitItem newItem(Long unitId, String name) {
		// Item id 0 means a new item, and null for every file argument creates it without any
		// video or picture.
		unitItemService.saveOrUpdateItem(unitId, 0L, null, null, null, null, null, null, name);
		List<UnitItem> items = unitItemService.queryItemList(unitId);
		// Relies on queryItemList returning the newest item last.
		return items.get(items.size() - 1);
	}

	private static File tempFile(String suffix) throws Exception {
		File file = File.createTempFile("mooc", suffix);
		// Three bytes are enough for a file that must exist and be moved but is never read as
		// media.
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		return file;
	}

	/** An MP4 holding only a movie header of the given length */
	private static File mp4(long seconds) throws Exception {
		File file = File.createTempFile("mooc", ".mp4");
		MovieHeaderBox header = new MovieHeaderBox();
		// At 1000 units per second with a duration of seconds*1000, mp4(5) holds a 5000-unit, 5
		// second header.
		header.setTimescale(1000);
		header.setDuration(seconds * 1000);
		header.setCreationTime(new Date());
		header.setModificationTime(new Date());
		MovieBox movie = new MovieBox();
		movie.addBox(header);
		BasicContainer container = new BasicContainer();
		// The file type box comes first, ahead of the movie box.
		container.addBox(new FileTypeBox("isom", 0, Collections.singletonList("isom")));
		container.addBox(movie);
		try (FileOutputStream out = new FileOutputStream(file)) {
			container.writeContainer(out.getChannel());
		}
		return file;
	}

	@Test
	public void unitsAndItemsAreCreatedSortedRenamedAndDeleted() {
		Unit first = newUnit("first");
		Unit second = newUnit("second");
		// Each new unit is placed right after the last one.
		assertEquals(first.getDisplayOrder() + 1, second.getDisplayOrder().intValue());

		Unit renamed = new Unit();
		renamed.setUnitNo("U1");
		renamed.setUnitName("renamed");
		unitItemService.updateUnit(first.getUnitId(), renamed);
		assertEquals("renamed", unitItemService.queryUnitById(first.getUnitId()).getUnitName());
		// Ids and orders are paired by position in the two comma lists, so first gets 900000 and
		// second gets 899999.
		unitItemService.updateUnitSort(first.getUnitId() + "," + second.getUnitId(), "900000,899999");
		assertEquals(899999, unitItemService.queryUnitById(second.getUnitId()).getDisplayOrder().intValue());

		UnitItem a = newItem(first.getUnitId(), "a");
		UnitItem b = newItem(first.getUnitId(), "b");
		assertEquals(Arrays.asList(1, 2), Arrays.asList(a.getDisplayOrder(), b.getDisplayOrder()));
		// Passing the second unit moves both items there, ordered b then a by the paired list
		// "1,2".
		unitItemService.updateItemSort(second.getUnitId(), null, b.getItemId() + "," + a.getItemId(), "1,2");
		List<UnitItem> moved = unitItemService.queryItemList(second.getUnitId());
		assertEquals(Arrays.asList("b", "a"), Arrays.asList(moved.get(0).getItemName(), moved.get(1).getItemName()));
		unitItemService.updateItem(a.getItemId(), "a2");
		assertEquals("a2", unitItemService.queryUnitItemById(a.getItemId()).getItemName());
		unitItemService.deleteItem(b.getItemId());
		// Deleting b leaves only a in the second unit.
		assertEquals(1, unitItemService.queryItemList(second.getUnitId()).size());

		unitItemService.deleteUnit(first.getUnitId());
		// Deleting a unit only sets its delete flag to 1. The row stays readable by id but drops
		// out of the unit list.
		assertEquals(1, unitItemService.queryUnitById(first.getUnitId()).getDeleteFlag().intValue());
		for (Unit unit : unitItemService.queryUnitList()) {
			assertFalse(unit.getUnitId().equals(first.getUnitId()));
		}
		assertTrue(unitItemService.queryUnitList().stream().anyMatch(u -> u.getUnitId().equals(second.getUnitId())));
	}

	@Test
	public void videoItemMovesItsFilesAndReadsTheDuration() throws Exception {
		Unit unit = newUnit("video");
		File video = mp4(5);
		File thumb = tempFile(".jpg");
		String key = UUID.randomUUID().toString();
		// The file arguments come as pairs of relative target path and temp file path, for the
		// video and then the thumbnail.
		unitItemService.saveOrUpdateItem(unit.getUnitId(), 0L, "video/" + key + ".mp4", video.getPath(),
				"thumb/" + key + ".jpg", thumb.getPath(), null, null, "lesson.mp4");

		UnitItem item = unitItemService.queryItemList(unit.getUnitId()).get(0);
		// The 5 seconds come from the header written by mp4(5).
		assertEquals(5L, item.getDuration().longValue());
		assertEquals("video/" + key + ".mp4", item.getVideoFlvUrl());
		assertEquals("thumb/" + key + ".jpg", item.getVideoPic());
		String root = AppConfig.getProperty("upload.resource.path", null);
		assertTrue(new File(root, item.getVideoUrl()).isFile());
		assertTrue(new File(root, item.getVideoPic()).isFile());
		// The temp video is moved into the upload root, not copied.
		assertFalse(video.exists());

		// Updating with null file arguments clears the picture but keeps the new name.
		unitItemService.saveOrUpdateItem(unit.getUnitId(), item.getItemId(), null, null, null, null, null, null, "new.mp4");
		UnitItem updated = unitItemService.queryUnitItemById(item.getItemId());
		assertEquals("new.mp4", updated.getVideoName());
		assertNull(updated.getVideoPic());

		// A temp file that is gone fails the save, and no item points at the missing video
		try {
			unitItemService.saveOrUpdateItem(unit.getUnitId(), 0L, "video/" + key + "-2.mp4", "/nonexistent/v.mp4",
					null, null, null, null, "missing.mp4");
			fail();
		} catch (UploadException e) {
			assertEquals(UploadException.MOVE_FILE_NOT_EXIST, e.getErrorCode());
		}
		// The failed save left the unit with only its one earlier item.
		assertEquals(1, unitItemService.queryItemList(unit.getUnitId()).size());
	}

	@Test
	public void videoDurationIsZeroForUnreadableFile() throws Exception {
		// A three-byte file with no MP4 header reads as zero seconds rather than failing.
		assertEquals(0L, FileUtils.getVideoDuration(tempFile(".mp4").getPath()).longValue());
	}

	@Test
	public void unitsAfterTheFirstUnfinishedOneAreLocked() {
		// A nanoTime id gives a user with no study rows yet.
		Long userId = System.nanoTime();
		// Finish everything there is, so that only the two new units decide the locks
		for (Unit unit : unitItemService.queryUnitList()) {
			for (UnitItem item : unitItemService.queryItemList(unit.getUnitId())) {
				userStudyService.updateDurationVideo(item.getItemId(), 0L, UserStudy.IS_OVER_YES, 60L, userId);
			}
		}
		Unit open = newUnit("open");
		UnitItem item = newItem(open.getUnitId(), "item");
		Unit locked = newUnit("locked");
		newItem(locked.getUnitId(), "item");

		List<Map<String, Object>> units = unitItemService.queryStudyUnit(userId);
		Map<String, Object> last = units.get(units.size() - 1);
		Map<String, Object> beforeLast = units.get(units.size() - 2);
		assertEquals(locked.getUnitId(), ((Unit) last.get("unit")).getUnitId());
		// The open unit is unlocked but unfinished, and the unit after it is locked.
		assertEquals(Arrays.asList(false, false, true), Arrays.asList(beforeLast.get("isLock"), beforeLast.get("isOver"), last.get("isLock")));

		// Finishing the open unit's only item marks it over and unlocks the next unit.
		userStudyService.updateDurationVideo(item.getItemId(), 0L, UserStudy.IS_OVER_YES, 60L, userId);
		units = unitItemService.queryStudyUnit(userId);
		assertEquals(Arrays.asList(true, false), Arrays.asList(units.get(units.size() - 2).get("isOver"), units.get(units.size() - 1).get("isLock")));
	}

	@Test
	public void studyProgressKeepsTheFurthestPositionAndNeverUnfinishes() {
		Unit unit = newUnit("study");
		Long itemId = newItem(unit.getUnitId(), "video").getItemId();
		Long userId = System.nanoTime();
		userStudyService.updateDurationVideo(itemId, 40L, 0, 100L, userId);
		// The current position follows the latest call (20), while the furthest position stays at
		// 40.
		userStudyService.updateDurationVideo(itemId, 20L, 0, 100L, userId);
		UserStudy study = userStudyService.queryUserStudy(itemId, userId);
		assertEquals(Arrays.asList(20L, 40L, 0), Arrays.asList(study.getCurrentPosition(), study.getMaxPosition(), study.getIsOver()));

		// 91 of 100 seconds counts as finished and sets the furthest position to the full 100. The
		// later call at 30 moves the current position but leaves the item finished.
		userStudyService.updateDurationVideo(itemId, 91L, 0, 100L, userId);
		userStudyService.updateDurationVideo(itemId, 30L, 0, 100L, userId);
		// This user has only this one study row, so index 0 is that row.
		study = userStudyService.queryUserStudyRecord(userId).get(0);
		assertEquals(Arrays.asList(30L, 100L, 1), Arrays.asList(study.getCurrentPosition(), study.getMaxPosition(), study.getIsOver()));
		// The lookup by unit and finished flag finds the one finished item.
		assertEquals(1, userStudyService.queryUserStudy(unit.getUnitId(), UserStudy.IS_OVER_YES, userId).size());
		assertEquals(unit.getUnitId(), study.getUnitId());
	}

	@Test
	public void userAdministration() {
		UserInfoService service = TestApp.bean(UserInfoService.class);
		UserInfo user = new UserInfo();
		user.setLoginName("admin-" + UUID.randomUUID());
		user.setPassword("x");
		Long userId = service.saveUserInfo(user);
		UserInfo stored = service.queryUserInfo(userId);
		stored.setUserName("Name");
		service.updateUserInfo(stored);
		assertEquals("Name", service.queryUserInfo(userId).getUserName());
		assertTrue(service.getAllUser().stream().anyMatch(u -> u.getUserId().equals(userId)));

		// Searching by the id as text matches exactly this user.
		PageMaker one = service.getUserInfo(userId.toString(), 1, 10);
		assertEquals(1, one.getRowCount());
		assertEquals(userId, ((UserInfo) one.getList().get(0)).getUserId());
		// Page size 2 on page 1 returns two rows, which needs at least two users in the table, as
		// this and earlier tests provide.
		assertEquals(2, service.getUserInfo(null, 1, 2).getList().size());

		// Resets the password of each listed user to the MD5 hex of "123456".
		service.updateUserPassword(Collections.singletonList(userId));
		assertEquals(DigestUtils.md5DigestAsHex("123456".getBytes()), service.queryUserInfo(userId).getPassword());
		service.deleteUser(Collections.singletonList(userId));
		// After deletion, the search finds no row for this id.
		assertEquals(0, service.getUserInfo(userId.toString(), 1, 10).getRowCount());
	}

	@Test
	public void platformListsUnitsNotDeleted() {
		Unit kept = newUnit("kept");
		Unit deleted = newUnit("deleted");
		unitItemService.deleteUnit(deleted.getUnitId());
		List<Map<String, Object>> units = TestApp.bean(PlatformService.class).queryunit();
		// Rows are column maps, and unit_id is read through Number so the comparison does not
		// depend on which numeric type the driver returns.
		assertTrue(units.stream().anyMatch(u -> kept.getUnitId().equals(((Number) u.get("unit_id")).longValue())));
		assertFalse(units.stream().anyMatch(u -> deleted.getUnitId().equals(((Number) u.get("unit_id")).longValue())));
	}

	@Test
	public void userImageUploadMovesTheTempFile() throws Exception {
		// Required so that AppConfig holds the upload paths.
		TestApp.start();
		UploadVo vo = new UploadVo();
		File temp = tempFile(".png");
		vo.setFileTempPath(temp.getPath());
		vo.setFileRelativePath("avatar/" + temp.getName());
		// Moves the temp file to the user image root joined with the relative path, and records
		// the absolute target on the vo.
		UploadFactory.getInstance("usrimg").uploadEndOperate(vo);
		File target = new File(AppConfig.getProperty("upload.usrimg.path", null), vo.getFileRelativePath());
		assertEquals(target.getAbsolutePath(), vo.getFileAbsolutePath());
		assertTrue(target.isFile());
		assertFalse(temp.exists());
		try {
			// Passing the same vo again fails, because its temp file has already been moved away.
			UploadFactory.getInstance("usrimg").uploadEndOperate(vo);
			fail();
		} catch (UploadException e) {
			assertEquals(UploadException.MOVE_FILE_NOT_EXIST, e.getErrorCode());
		}
	}
}
