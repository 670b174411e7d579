package app.school;

import kairo.android.area.AreaOption;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import resource.ResourceSet;
import touch.TouchPanel;

/**
 * Draws the list and detail views for GameState modes 38–42 and 44–46. All content is read from
 * the static GameState, and the mode checks are independent ifs.
 */
public final class GameScreen extends BaseScreen {

	/** オプション名 */
	protected static final String[][] optionLabels = {
			{ "\u63cf\u753b\u512a\u5148", "\u901f\u5ea6\u512a\u5148" },
			{ "\u9ad8\u901f", "\u666e\u901a" },
			{},
			{},
			{ "\u5186", "\u30c9\u30eb" },
			{ "\u81ea\u52d5", "\u56fa\u5b9a" } };
	/**
	 * Scroll position remembered from the previous frame. It is compared with GameState each frame
	 * to detect movement.
	 */
	private int scrollBase;
	private ResourceSet resources;
	public int selection = 0;
	int counter = 0;
	public boolean enabled;
	/**
	 * Absolute index of the cursor item when the scroll state was last captured.
	 */
	private int scrollLimit;

	/**
	 * Renders the current mode. Several modes also register touch areas, and mode 44 changes
	 * shared GameState fields.
	 */
	private void drawScreen5(Graphics g) {
		// Used to measure text widths for centering.
		Font fm = g.getFont();

		if (GameState.mode == 38) {
			if (GameState.eventIndex >= 0) {
				GameState.drawTitle(g, 220, 170, 11, format("<0>\u306e\u7d50\u679c",
						localize(GameState.eventNames[GameState.eventIndex])));
			} else if (GameState.specialEventIndex >= 0) {
				GameState.drawTitle(g, 220, 170, 11, format("<0>\u306e\u7d50\u679c",
						localize(GameState.specialEventNames[GameState.specialEventIndex])));
			} else {
				GameState.drawTitle(g, 220, 170, 11, "\u30a4\u30d9\u30f3\u30c8\u306e\u7d50\u679c");
			}
			GameState.drawPanel(g, 17, 85, 219, 195);

			// カーソル位置とスクロール位置を記憶しなおす
			if (GameState.cursor != scrollLimit - scrollBase
					|| GameState.scrollTop != scrollBase) {
				scrollBase = GameState.scrollTop;
				scrollLimit = GameState.cursor + scrollBase;
			}
			TouchPanel.addArea(g, 12, 219, 86, 3, 107, 262144,
					AreaOption.withValues(new int[] { GameState.resultCount, 6 }));
			for (int col = 0; col < 4; col++) {
				g.drawRegion(GameState.iconImage, col * 26 + 134 - 16, 68.0f,
						col * 16 + 0, 0, 16, 16);
			}
			g.setColor(60, 100, 200);
			// Advanced once per drawn frame. This drives the rising reveal below.
			GameState.animCounter++;
			boolean changed = false;
			for (int row = 0; row < 5; row++) {
				// 変化量が下から迫り上がる表示の高さ
				int[] revealHeights = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
				int frame = GameState.animCounter;
				if (frame >= revealHeights.length - 1) {
					frame = revealHeights.length - 1;
				}
				int reveal = revealHeights[frame];
				// Rows past the end of the results are skipped, which also keeps resultStudents in
				// range for short lists.
				if (GameState.scrollTop + row < GameState.resultCount) {
					g.setClip(27.0f, row * 16 + 94 - 13 + 12 - 4,
							16.0f, 18.0f);
					GameState.drawCharacter(g, 27, row * 16 + 94 - 13 + 12 - 4,
							GameState.studentTypes[GameState.resultStudents[GameState.scrollTop + row]],
							GameState.studentPose(GameState.resultStudents[GameState.scrollTop + row]),
							3);
					g.clearClip();
					g.setColor(30, 30, 30);
					g.drawString(
							GameState.studentNames[GameState.studentProfiles[GameState.resultStudents[GameState.scrollTop
									+ row]]], 48.0f, (float) (row * 16 + 106 - 12));
					// The clip top and the drawn value share y = baseline - reveal, so the numbers
					// rise out of the row as reveal grows from 0 to 10.
					g.setClip(0.0f, row * 16 + 106 - 10 + 10 - reveal, 240.0f,
							reveal);
					for (int col = 0; col < 4; col++) {
						if (GameState.resultChanges[GameState.resultStudents[GameState.scrollTop + row]][col] != 0) {
							GameState.drawChange(
									g,
									col * 26 + 134,
									row * 16 + 106 - 10 + 10 - reveal,
									GameState.resultChanges[GameState.resultStudents[GameState.scrollTop
											+ row]][col], 2, 1);
							changed = true;
						}
					}
				}
			}
			g.clearClip();
			g.setColor(30, 30, 30);
			// This only reflects the five rows on screen. A nonzero change in a row scrolled out
			// of view does not count.
			if (!changed) {
				g.drawStringAnchored("\u7279\u306b\u5909\u5316\u304c\u3042\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u2026",
						120.0f, 198.0f, 2);
			}
		}
		if (GameState.mode == 39) {
			if (GameState.subMode == 0) {
				GameState.drawTitle(g, 220, 170, 11, "\u8a2d\u7f6e\u3055\u308c\u3066\u3044\u308b\u5b66\u79d1");
			} else {
				GameState.drawTitle(g, 220, 170, 11, "\u3069\u306e\u8ab2\u984c\u306b\u6311\u6226\u3057\u307e\u3059\u304b");
			}
			GameState.drawPanel(g, 17, 85, 219, 179);
			g.setColor(60, 100, 200);
			g.drawString("\u5b66\u79d1", 28.0f, 70.0f);
			if (GameState.cursor != scrollLimit - scrollBase
					|| GameState.scrollTop != scrollBase) {
				scrollBase = GameState.scrollTop;
				scrollLimit = GameState.cursor + scrollBase;
			}
			// Only lists longer than the five visible rows get flag 4 on the scroll area.
			if (GameState.listCount > 5) {
				TouchPanel.addArea(g,
						12,
						219,
						86,
						3,
						91,
						262144,
						AreaOption.withValues(new int[] { GameState.listCount, 5, 131072 }).withFlags(4));
			} else {
				TouchPanel.addArea(g,
						12,
						219,
						86,
						3,
						91,
						262144,
						AreaOption.withValues(new int[] { GameState.listCount, 5, 131072 }));
			}
			if (GameState.subMode == 0) {
				g.setColor(60, 100, 200);
				g.drawString("\u73fe\u5728\u306e\uff9a\uff8d\uff9e\uff99", 88.0f, 70.0f);
				g.drawStringAnchored("\u6311\u6226\u8cbb", 206.0f, 70.0f, 4);
				g.setColor(30, 30, 30);
				g.setColor(60, 100, 200);
			} else {
				g.setColor(60, 100, 200);
				g.drawString("\u73fe\u5728\u306e\uff9a\uff8d\uff9e\uff99", 88.0f, 70.0f);
				g.drawStringAnchored("\u6311\u6226\u8cbb", 206.0f, 70.0f, 4);
				GameState.drawStudent(g, 196, 182, GameState.studentTypes[GameState.currentStudent],
						GameState.studentPose(GameState.currentStudent), 6,
						GameState.studentColors[GameState.currentStudent]);
			}
			g.setColor(159, 189, 255);
			// cursor is the row within the five visible rows (0–4), not an absolute index. The
			// absolute item is scrollTop + cursor.
			g.fillRect(24.0f, GameState.cursor * 16 + 106 - 13, 189.0f,
					14.0f);
			g.setColor(60, 100, 200);
			for (int row = 0; row < 5; row++) {
				if (GameState.scrollTop + row < GameState.listCount) {
					// The touch id is 0x20000 plus the remembered scroll base plus row, so the id
					// names the absolute item that was on screen when the scroll state was
					// captured.
					TouchPanel.addArea(g,
							11,
							24,
							row * 16 + 106 - 13,
							189,
							14,
							scrollBase + row | 0x20000,
							AreaOption.withSize(16).margins(20, 20, 1, 1));
					g.setColor(30, 30, 30);
					g.drawString(
							localize(GameState.courseTasks[GameState.listItems[GameState.scrollTop + row]][0]), 28.0f,
							(float) (row * 16 + 106 - 12));
					if (GameState.subMode == 0) {
						if (GameState.courseLevels[GameState.listItems[GameState.scrollTop + row]] < 5) {
							// Each level above 1 adds 50% of the base fee in column 0. For
							// example, base 1000 at level 3 gives 1000 * 200 / 100 = 2000. The
							// product is formed in int before the cast to long, so it must stay
							// within int range.
							g.drawStringAnchored(
									formatMoney((long) (GameState.courseFees[GameState.listItems[GameState.scrollTop
											+ row]][0]
											* ((GameState.courseLevels[GameState.listItems[GameState.scrollTop
													+ row]] - 1) * 50 + 100) / 100)),
									212.0f,
									row * 16 + 106 - 12,
									4);
						}
						// Empty stars for the course's maximum are drawn first, then filled stars
						// up to the current level on top at the same positions. The order matters.
						for (int star = 0; star < GameState.courseMaxLevels[GameState.listItems[GameState.scrollTop
								+ row]]; star++) {
							g.drawRegion(GameState.markImage,
									star * 12 + 88, row
											* 16 + 106 - 11, 159,
									13, 11, 10);
						}
						for (int star = 0; star < GameState.courseLevels[GameState.listItems[GameState.scrollTop
								+ row]]; star++) {
							g.drawRegion(GameState.markImage,
									star * 12 + 88, row
											* 16 + 106 - 11, 170,
									13, 11, 10);
						}
					} else if (GameState.subMode == 1) {
						g.drawStringAnchored(
								formatMoney((long) (GameState.courseFees[GameState.listItems[GameState.scrollTop
										+ row]][0]
										* ((GameState.courseLevels[GameState.listItems[GameState.scrollTop
												+ row]] - 1) * 50 + 100) / 100)),
								212.0f,
								row * 16 + 106 - 12,
								4);
						for (int star = 0; star < GameState.courseMaxLevels[GameState.listItems[GameState.scrollTop
								+ row]]; star++) {
							g.drawRegion(GameState.markImage,
									star * 12 + 88, row
											* 16 + 106 - 11, 159,
									13, 11, 10);
						}
						for (int star = 0; star < GameState.courseLevels[GameState.listItems[GameState.scrollTop
								+ row]]; star++) {
							g.drawRegion(GameState.markImage,
									star * 12 + 88, row
											* 16 + 106 - 11, 170,
									13, 11, 10);
						}
					}
				}
			}
			// The cursor arrow shifts 0..2px, moving one step every 6 frames.
			g.drawRegion(
					GameState.uiImage,
					GameState.frameCounter / 6 % 3 + 211, GameState.cursor
							* 16 + 106 - 10,
					66, 0, 16, 10);
			if (GameState.scrollTop + GameState.cursor < GameState.listCount) {
				if (GameState.subMode == 0) {
					if (GameState.courseLevels[GameState.listItems[GameState.scrollTop
							+ GameState.cursor]] >= 5) {
						g.setColor(60, 100, 200);
						g.drawStringAnchored("\u6700\u9ad8\uff9a\uff8d\uff9e\uff99\u306b\u9054\u3057\u3066\u3044\u307e\u3059",
								120.0f, 182.0f, 2);
						// Levels are 1-based here, so this sums fee columns 1..level. Column 0 is
						// the base challenge fee, and each courseFees row needs level + 1 entries.
						int income = 0;
						for (int level = 1; level < GameState.courseLevels[GameState.listItems[GameState.scrollTop
								+ GameState.cursor]] + 1; level++) {
							income += GameState.courseFees[GameState.listItems[GameState.scrollTop
									+ GameState.cursor]][level];
						}
						g.drawString("\u6388\u696d\u6599\u53ce\u5165 ", 28.0f, 198.0f);
						g.drawStringAnchored(formatMoney((long) income), 212.0f, 198.0f, 4);
					} else {
						g.drawStringAnchored("\u5408\u683c\u3059\u308b\u3068\u6388\u696d\u6599\u304c\uff71\uff6f\uff8c\uff9f!!",
								120.0f, 198.0f, 2);
						g.setColor(60, 100, 200);
						g.drawString("  " + localize("\u6b21\u306e\u8ab2\u984c"), 26.0f, 182.0f);
						g.setColor(30, 30, 30);
						// courseTasks column 0 is the course name drawn in the list, so the next
						// task for level n is column n. Each row needs at least maxLevel + 1
						// entries.
						g.drawString(
								format(
										"\u300e<0>\u300f",
										localize(GameState.courseTasks[GameState.listItems[GameState.scrollTop
												+ GameState.cursor]][GameState.courseLevels[GameState.listItems[GameState.scrollTop
												+ GameState.cursor]]])),
								90.0f, 182.0f);
					}
				} else if (GameState.subMode == 1) {
					if (GameState.courseLevels[GameState.listItems[GameState.scrollTop
							+ GameState.cursor]] >= 5) {
						g.setColor(60, 100, 200);
						g.drawString("\u3053\u306e\u30b3\u30fc\u30b9\u306e\u8ab2\u984c\u306f", 26.0f, 182.0f);
						g.drawString("\u5168\u3066\u7fd2\u5f97\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f", 26.0f, 198.0f);
					} else {
						// The next star to earn blinks: drawn for 6 frames, hidden for 6, at the
						// position one past the filled stars.
						if ((GameState.courseLevels[GameState.listItems[GameState.scrollTop
								+ GameState.cursor]] < 5
								|| GameState.courseLevels[GameState.listItems[GameState.scrollTop
										+ GameState.cursor]] < GameState.courseMaxLevels[GameState.listItems[GameState.scrollTop
										+ GameState.cursor]])
								&& GameState.frameCounter / 6 % 2 == 0) {
							g.drawRegion(GameState.markImage,
									GameState.courseLevels[GameState.listItems[GameState.scrollTop
											+ GameState.cursor]]
											* 12 + 88, GameState.cursor
											* 16 + 106 - 11, 170,
									13, 11, 10);
						}
						g.setColor(30, 30, 30);
						g.drawString(
								format(
										"\u300e<0>\u300f",
										localize(GameState.courseTasks[GameState.listItems[GameState.scrollTop
												+ GameState.cursor]][GameState.courseLevels[GameState.listItems[GameState.scrollTop
												+ GameState.cursor]]])),
								90.0f, 182.0f);
						g.setColor(60, 100, 200);
						g.drawString("  \u6b21\u306e\u8ab2\u984c", 26.0f, 182.0f);
						g.drawString("\u4e88\u60f3\u6210\u529f\u7387", 26.0f, 198.0f);
						int rate = GameState.successRate(GameState.currentStudent,
								GameState.listItems[GameState.scrollTop + GameState.cursor]);
						g.drawRegion(GameState.uiImage, 94.0f, 202.0f, 0, 115,
								50, 5);
						g.drawRegion(GameState.uiImage, 144.0f, 202.0f, 0, 115, 1, 5);
						// Bar track is 50px with a 1px end cap at 94 + 50. The fill is rate * 50 /
						// 100, so a rate of 70 gives 35px. Rate is expected in 0..100.
						g.drawRegion(GameState.uiImage, 94.0f, 202.0f, 0, 120,
								rate * 50 / 100, 5);
						GameState.drawNumber(g, 172, 200, rate, 0, 1, 1);
						g.drawRegion(GameState.uiImage, 173.0f, 200.0f, 231,
								113, 9, 9);
					}
				}
			}
		}
		if (GameState.mode == 40) {
			GameState.drawTitle(g, 220, 170, 11, localize("\u59c9\u59b9\u63d0\u643a\u6821") + " "
					+ (GameState.page + 1) + "/" + GameState.listCount);
			g.drawRegion(GameState.uiImage, 30 - GameState.frameCounter / 4 % 3, 50.0f,
					20, 0, 4, 8);
			g.drawRegion(GameState.uiImage, GameState.frameCounter / 4 % 3 + 210, 50.0f,
					16, 0, 4, 8);
			GameState.drawPanel(g, 17, 85, 219, 195);
			GameState.drawScrollBar(g, 219, 86, 107, GameState.scrollTop, 2);
			g.setColor(60, 100, 200);
			g.drawStringAnchored("" + GameState.partnerNames[GameState.listItems[GameState.page]],
					120.0f, 70.0f, 2);
			// A region of -1 uses a separate 13px icon at y69. Other regions pick row region * 11
			// + 70 of an 11px icon strip. The icon sits 20px left of the centered name.
			if (GameState.partnerRegions[GameState.listItems[GameState.page]] == -1) {
				g.drawRegion(GameState.partnerImages[0], 120 - fm.stringWidth(""
						+ GameState.partnerNames[GameState.listItems[GameState.page]]) / 2 - 20,
						69.0f, 216, 57, 15, 13);
			} else {
				g.drawRegion(
						GameState.partnerImages[0],
						120
								- fm.stringWidth(""
										+ GameState.partnerNames[GameState.listItems[GameState.page]])
								/ 2 - 20,
						71.0f,
						216,
						GameState.partnerRegions[GameState.listItems[GameState.page]] * 11 + 70,
						15, 11);
			}
			// scrollTop picks one of two panes of the same partner (the scroll bar above has 2
			// positions): 0 is the overview, anything else the second pane.
			if (GameState.scrollTop == 0) {
				// Negative mascot codes select fixed character pairs, and 0 draws a picture.
				// Positive codes draw nothing here.
				if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -1) {
					GameState.drawCharacter(g, 27, 121, 63, 46, 3);
					GameState.drawCharacter(g, 43, 121, 64, 45, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -2) {
					GameState.drawCharacter(g, 27, 121, 74, 54, 3);
					GameState.drawCharacter(g, 43, 121, 59, 55, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -3) {
					GameState.drawCharacter(g, 27, 121, 57, 50, 3);
					GameState.drawCharacter(g, 43, 121, 80, 52, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -4) {
					GameState.drawCharacter(g, 27, 121, 28, 19, 3);
					GameState.drawCharacter(g, 43, 121, 11, 11, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -5) {
					GameState.drawCharacter(g, 27, 121, 31, 25, 3);
					GameState.drawCharacter(g, 43, 121, 16, 17, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -6) {
					GameState.drawCharacter(g, 27, 121, 52, 49, 3);
					GameState.drawCharacter(g, 43, 121, 51, 48, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -7) {
					GameState.drawCharacter(g, 27, 121, 26, 28, 3);
					GameState.drawCharacter(g, 43, 121, 17, 18, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == 0) {
					g.drawRegion(GameState.partnerImages[0], 26.0f, 124.0f, 0,
							180, 33, 26);
				}
				GameState.drawCharacter(g, 180, 122, 0,
						GameState.advisorLooks[0][0], 6);
				GameState.drawCharacter(g, 196, 122, 35,
						GameState.advisorLooks[1][0], 6);
				// Banners are stored four per column: index 6 gives x = 6 / 4 * 108 = 108 and y =
				// 6 % 4 * 45 = 90.
				g.drawRegion(
						GameState.partnerImages[0],
						66.0f,
						105.0f,
						GameState.partnerBanners[GameState.listItems[GameState.page]] / 4
								* 108,
						GameState.partnerBanners[GameState.listItems[GameState.page]] % 4 * 45,
						108, 45);
				for (int star = 0; star < GameState.partnerMaxStars[GameState.listItems[GameState.page]]; star++) {
					// Stars are centered on x=120 using the maximum count. With 5 stars, the first
					// is at 120 - 30 + 1 = 91. Filled stars reuse this start so they cover the
					// leftmost empties.
					g.drawRegion(GameState.markImage, 120
							- GameState.partnerMaxStars[GameState.listItems[GameState.page]] * 12
							/ 2
							+ 1
							+ star
							* 12, 94.0f, 159, 13, 11, 10);
				}
				for (int star = 0; star < GameState.partnerStars[GameState.listItems[GameState.page]]; star++) {
					g.drawRegion(GameState.markImage, 120
							- GameState.partnerMaxStars[GameState.listItems[GameState.page]] * 12
							/ 2
							+ 1
							+ star
							* 12, 94.0f, 170, 13, 11, 10);
				}
				// Fills wrappedLines. Only the first two lines are drawn.
				GameState.wrapText(GameState.partnerDescriptions[GameState.listItems[GameState.page]], 14, 3);
				g.setColor(30, 30, 30);
				g.drawStringAnchored(GameState.wrappedLines[0], 120.0f, 158.0f, 2);
				g.drawStringAnchored(GameState.wrappedLines[1], 120.0f, 173.0f, 2);
			} else {
				g.setColor(30, 30, 30);
				g.drawStringAnchored("\u52df\u96c6\u8981\u9805", 120.0f, 94.0f, 2);
				g.drawString("\u53cb\u9054\u306e\u6570", 32.0f, 110.0f);
			}
			if (GameState.abroadWeeks > 0 && GameState.abroadPartner == GameState.listItems[GameState.page]) {
				g.setColor(60, 100, 200);
				// Remaining weeks are total minus elapsed. Exactly one remaining week gets its own
				// wording without a number.
				if (GameState.abroadTotalWeeks - GameState.abroadWeeks == 1) {
					g.drawStringAnchored(GameState.profileName(GameState.studentProfiles[GameState.abroadStudent])
							+ "\u304c\u7559\u5b66\u4e2d \u4eca\u9031\u307e\u3067", 120.0f, 198.0f, 2);
				} else {
					g.drawStringAnchored(GameState.profileName(GameState.studentProfiles[GameState.abroadStudent])
							+ "\u304c\u7559\u5b66\u4e2d \u3042\u3068"
							+ (GameState.abroadTotalWeeks - GameState.abroadWeeks) + "\u9031",
							120.0f, 198.0f, 2);
				}
			} else if (GameState.scrollTop == 0) {
				g.setColor(60, 100, 200);
				g.drawStringAnchored("\u304a\u7533\u8fbc\u307f\u306f\u4e0b\u753b\u9762\u304b\u3089", 120.0f, 198.0f, 2);
			} else {
				g.setColor(159, 189, 255);
				g.fillRect(88.0f, 197.0f, 64.0f, 14.0f);
				g.drawRegion(GameState.uiImage, GameState.frameCounter / 6 % 3 + 148, 201.0f,
						66, 0, 16, 10);
				g.setColor(30, 30, 30);
				g.drawStringAnchored("\u7559\u5b66\u3059\u308b", 120.0f, 198.0f, 2);
			}
		}
		if (GameState.mode == 41) {
			GameState.drawTitle(g, 220, 170, 11, "\u904e\u53bb 5\u5e74\u306e\u6210\u7e3e\u63a8\u79fb");
			TouchPanel.addArrow(g, 40 - GameState.frameCounter / 4 % 3, 53,
					resources.arrows.images[0], 3, 16);
			TouchPanel.addArrow(g, GameState.frameCounter / 4 % 3 + 200, 53,
					resources.arrows.images[0], 1, 18);
			GameState.drawPanel(g, 17, 85, 219, 195);
			TouchPanel.addArea(g, 12,
					219, 86, 3, 107, 1048576, AreaOption.withValues(new int[] { 1, 1, 0 }));
			g.setColor(60, 100, 200);
			g.drawStringAnchored("\u5e73\u5747\u70b9\u3068\u5168\u56fd\u9806\u4f4d ", 120.0f, 70.0f, 2);
			g.setClip(0.0f, 66.0f, 240.0f, 19.0f);
			GameState.drawCharacter(g, 26, 66, 0,
					GameState.advisorLooks[0][0], 3);
			GameState.drawCharacter(g, 198, 66, 35,
					GameState.advisorLooks[1][0], 6);
			g.clearClip();
			g.setColor(30, 30, 30);
			g.drawStringAnchored("1\u4f4d", 215.0f, 94.0f, 4);
			g.drawStringAnchored("100", 215.0f, 134.0f, 4);
			g.drawStringAnchored("200", 215.0f, 174.0f, 4);
			g.setColor(159, 189, 255);
			g.fillRect(46.0f, 100.0f, 147.0f, 1.0f);
			g.fillRect(46.0f, 140.0f, 147.0f, 1.0f);
			g.fillRect(46.0f, 180.0f, 147.0f, 1.0f);
			g.setColor(220, 235, 255);
			g.fillRect(46.0f, 120.0f, 147.0f, 1.0f);
			g.fillRect(46.0f, 160.0f, 147.0f, 1.0f);
			g.setColor(0, 128, 0);
			g.drawString("500", 24.0f, 94.0f);
			g.drawString("250", 24.0f, 134.0f);
			g.drawString("0\u70b9", 24.0f, 174.0f);
			// 平均点の棒グラフ
			for (int year = 0; year < GameState.scoreHistory.length; year++) {
				// 500 points map to 80px above the y=180 baseline, so 250 points give 40px. The
				// newest year is at x=186 and older years step 10px left.
				int barHeight = GameState.scoreHistory[year] * 80 / 500;
				g.drawRegion(GameState.uiImage, 186 - year * 10,
						180 - barHeight, 131, 134, 7, barHeight);
				// The year goes in the low bits of the id, so it must stay below 0x10000.
				TouchPanel.addArea(
						g,
						25,
						186 - year * 10,
						100,
						7,
						80,
						0xf0000 | year,
						AreaOption.create().margins(2, 2, 15, 35));
			}
			// 全国順位の折れ線
			for (int year = 0; year < GameState.scoreHistory.length; year++) {
				g.setColor(30, 64, 255);
				if (year < GameState.scoreHistory.length - 1
						&& GameState.rankHistory[year + 1] != 0) {
					// Rank maps to y = rank * 80 / 200 + 99: rank 1 gives 99, rank 200 gives 179.
					// A rank of 0 means no rank recorded, and the segment toward such a year is
					// skipped.
					g.drawLine(
							186 - (year + 0) * 10 + 2 + 1,
							GameState.rankHistory[year + 0] * 80 / 200 + 99 + 1,
							186 - (year + 1) * 10 + 2 + 1,
							GameState.rankHistory[year + 1] * 80 / 200 + 99 + 1);
				}
			}
			for (int year = 0; year < GameState.scoreHistory.length; year++) {
				if (GameState.rankHistory[year] != 0) {
					int dotY = GameState.rankHistory[year] * 80 / 200;
					g.setColor(30, 30, 255);
					g.fillRect(186 - year * 10 + 2,
							dotY + 99, 3.0f, 3.0f);
					g.setColor(255, 255, 255);
					g.fillRect(186 - year * 10 + 2 + 1,
							dotY + 99 + 1, 1.0f, 1.0f);
				}
			}
			// page selects the year in both histories. The marker sits over that year's bar.
			g.drawRegion(GameState.uiImage,
					187 - (GameState.page + 0) * 10 - 1,
					84 - GameState.frameCounter / 4 % 3, 131,
					0, 10, 16);
			g.drawRegion(GameState.uiImage,
					186 - (GameState.page + 0) * 10 - 1,
					GameState.frameCounter / 4 % 3 + 183, 82, 4,
					8, 4);
			g.setColor(30, 30, 30);
			g.fillRect(25.0f, 200.0f,
					9.0f, 9.0f);
			g.drawRegion(GameState.uiImage, 26.0f, 201.0f, 131, 134,
					7, 7);
			g.setColor(60, 100, 200);
			if (GameState.page == 0) {
				g.drawString("\u4eca\u56de", 40.0f, 198.0f);
			} else if (GameState.page == 1) {
				g.drawString("\u524d\u56de", 40.0f, 198.0f);
			} else {
				// From the third page on, the label is formatted with page + 1.
				g.drawString(formatValue("<0>\u56de\u524d", GameState.page + 1), 40.0f,
						198.0f);
			}
			g.setColor(0, 128, 0);
			// A score of 0 shows dashes instead of a number. Rank 0 below is handled the same way.
			if (GameState.scoreHistory[GameState.page] == 0) {
				g.drawStyledString(style(",+18"), "---\u70b9",
						108.0f, 198.0f, 4);
			} else {
				g.drawStyledString(style(",+18"),
						formatValue("<0>\u70b9", GameState.scoreHistory[GameState.page]),
						108.0f, 198.0f, 4);
			}
			// The wide layout only moves the rank legend 18px left.
			if (isWideLayout()) {
				g.setColor(60, 100, 200);
				g.drawString("\u5168\u56fd\u9806\u4f4d", 132.0f, 198.0f);
				g.setColor(30, 30, 255);
				g.fillRect(116.0f, 204.0f, 3.0f, 3.0f);
				g.setColor(30, 30, 255);
				g.fillRect(124.0f, 204.0f, 3.0f, 3.0f);
				g.setColor(30, 30, 255);
				g.fillRect(117.0f, 205.0f, 7.0f, 1.0f);
				g.setColor(30, 30, 30);
				if (GameState.rankHistory[GameState.page] == 0) {
					g.drawStringAnchored("--\u4f4d", 212.0f, 198.0f, 4);
				} else {
					g.drawStringAnchored(formatValue("<0>\u4f4d",
							GameState.rankHistory[GameState.page]),
							212.0f, 198.0f, 4);
				}
			} else {
				g.setColor(60, 100, 200);
				g.drawString("\u5168\u56fd\u9806\u4f4d", 150.0f, 198.0f);
				g.setColor(30, 30, 255);
				g.fillRect(134.0f, 204.0f, 3.0f, 3.0f);
				g.setColor(30, 30, 255);
				g.fillRect(142.0f, 204.0f, 3.0f, 3.0f);
				g.setColor(30, 30, 255);
				g.fillRect(135.0f, 205.0f, 7.0f, 1.0f);
				g.setColor(30, 30, 30);
				if (GameState.rankHistory[GameState.page] == 0) {
					g.drawStringAnchored("--\u4f4d", 212.0f, 198.0f, 4);
				} else {
					g.drawStringAnchored(formatValue("<0>\u4f4d",
							GameState.rankHistory[GameState.page]),
							212.0f, 198.0f, 4);
				}
			}
		}
		if (GameState.mode == 42) // 人気スポット辞典
		{
			GameState.drawTitle(g, 220, 170, 11, localize("\u4eba\u6c17\uff7d\uff8e\uff9f\uff6f\uff84\u8f9e\u5178") + " "
					+ (GameState.page + 1) + "/" + GameState.listCount);
			g.drawRegion(GameState.uiImage, 30 - GameState.frameCounter / 4 % 3, 50.0f,
					20, 0, 4, 8);
			g.drawRegion(GameState.uiImage, GameState.frameCounter / 4 % 3 + 210, 50.0f,
					16, 0, 4, 8);
			TouchPanel.addArrow(g, 30 - GameState.frameCounter / 4 % 3, 53,
					resources.arrows.images[0], 3, 16);
			TouchPanel.addArrow(g, GameState.frameCounter / 4 % 3 + 210, 53,
					resources.arrows.images[0], 1, 18);
			GameState.drawPanel(g, 17, 85, 219, 195);
			TouchPanel.addArea(g, 12,
					219, 86, 3, 107, 1048576, AreaOption.withValues(new int[] { 1, 1, 0 }));
			// 建設条件を満たしている施設
			int[] ready = new int[4];
			for (int slot = 0; slot < 4; slot++) {
				// A slot counts as ready only with a nonzero facility id. Categories 2, 3, 7, 8
				// and kind 105 need a count of at least 2. Other facilities are ready only as
				// category 5, kind 12 or 14, or kind 55 with a count of at least 2.
				if (GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]] > 0) {
					if (GameState.facilityCategories[GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] != 2
							&& GameState.facilityCategories[GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] != 3
							&& GameState.facilityCategories[GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] != 7
							&& GameState.facilityCategories[GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] != 8
							&& GameState.facilityKinds[GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] != 105) {
						if (GameState.facilityCategories[GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] == 5) {
							ready[slot] = 1;
						} else if (GameState.facilityKinds[GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] == 12) {
							ready[slot] = 1;
						} else if (GameState.facilityKinds[GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] == 14) {
							ready[slot] = 1;
						} else if (GameState.facilityKinds[GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] == 55
								&& GameState.facilityCounts[GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] >= 2) {
							ready[slot] = 1;
						}
					} else if (GameState.facilityCounts[GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] >= 2) {
						ready[slot] = 1;
					}
				}
			}
			// The spot can be built when slots 0 and 1 are ready and at least one of slots 2 and 3
			// is. Slot 3 acts as an alternative to slot 2.
			int buildable = ready[0] == 1 && ready[1] == 1 && (ready[2] == 1 || ready[3] == 1) ? 1 : 0;
			g.setColor(51, 26, 89);
			// The not-buildable label appears only when none of this spot exists and the
			// requirements fail. A spot already present always gets the other label.
			if (GameState.spotCounts[GameState.spotIds[GameState.listItems[GameState.page]]] <= 0
					&& buildable <= 0) {
				// Each string is shifted by half the other's width, so name and status sit side by
				// side as a pair around x=120.
				int labelWidth = fm.stringWidth(localize(" \u73fe\u5728\u5efa\u8a2d\u4e0d\u53ef"));
				g.drawStringAnchored(localize(GameState.spotNames[GameState.listItems[GameState.page]]),
						120 - labelWidth / 2, 70.0f, 2);
				g.setColor(205, 26, 39);
				g.drawStringAnchored(localize(" \u73fe\u5728\u5efa\u8a2d\u4e0d\u53ef"),
						fm.stringWidth(localize(GameState.spotNames[GameState.listItems[GameState.page]])) / 2 + 120,
						70.0f, 2);
			} else {
				int labelWidth = fm.stringWidth(localize(" \u5efa\u8a2d\u53ef\u80fd"));
				g.drawStringAnchored(localize(GameState.spotNames[GameState.listItems[GameState.page]]),
						120 - labelWidth / 2, 70.0f, 2);
				g.setColor(0, 36, 170);
				g.drawStringAnchored(localize(" \u5efa\u8a2d\u53ef\u80fd"),
						fm.stringWidth(localize(GameState.spotNames[GameState.listItems[GameState.page]])) / 2 + 120,
						70.0f, 2);
			}
			g.setColor(51, 26, 89);
			for (int slot = 0; slot < 3; slot++) {
				// A wide clip is set before the optional word, so it is not cut by the previous
				// slot's clip.
				g.setClip(0.0f, 0.0f, 216.0f,
						216.0f);
				int showingOr = 0;
				// 3番目の枠は4番目の施設と交互に表示し、切り替わりの間は「または」を出す
				if (slot == 2
						&& GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][3]] != 0
						&& (GameState.animCounter >= 15 && GameState.animCounter < 20
								|| GameState.animCounter >= 35 && GameState.animCounter < 40)) {
					g.drawString("\u307e\u305f\u306f",
							slot * 60 + 46 - fm.stringWidth(localize("\u307e\u305f\u306f")) / 2, 113.0f);
					showingOr = 1;
				}
				if (showingOr == 0) {
					g.setClip(slot * 64 + 24, 111.0f, 63.0f, 65.0f);
					byte facility = GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]];
					if (slot == 2 && GameState.animCounter >= 20
							&& GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][3]] != 0) {
						facility = GameState.facilityIds[GameState.spotFacilities[GameState.listItems[GameState.page]][3]];
					}
					// Negative facility ids draw nothing and show no name.
					if (facility >= 0) {
						// Non-negative sprite codes use the normal facility drawing with a ±15px
						// alignment shift. Negative codes pick a fixed image. Codes -12 to -14 are
						// bottom-aligned at y=169 (top = 169 - height).
						if (GameState.facilitySprites[facility] >= 0) {
							int offset = 0;
							if (GameState.facilityAligns[facility] == 1) {
								offset = 15;
							} else if (GameState.facilityAligns[facility] == 2) {
								offset = -15;
							}
							GameState.drawFacility(g, offset + (slot * 64 + 24), 140, facility);
						} else if (GameState.facilitySprites[facility] == -3) {
							g.drawRegion(GameState.slopeImages[1], slot * 64 + 24, 140.0f,
									60, 0, 60, 29);
						} else if (GameState.facilitySprites[facility] == -4) {
							g.drawRegion(GameState.slopeImages[2], slot * 64 + 24, 124.0f,
									0, 0, 60, 45);
						} else if (GameState.facilitySprites[facility] == -9) {
							g.drawRegion(GameState.objectImage, slot * 64 + 24, 140.0f,
									60, 121, 60, 29);
						} else if (GameState.facilitySprites[facility] == -12) {
							g.drawRegion(GameState.objectImage, slot * 64 + 24,
									169 - GameState.facilityHeights[facility],
									GameState.facilityOrigins[facility][0], GameState.facilityOrigins[facility][1],
									GameState.facilityWidths[facility],
									GameState.facilityHeights[facility]);
						} else if (GameState.facilitySprites[facility] == -13) {
							g.drawRegion(GameState.tileImages[13], slot * 64 + 24,
									169 - GameState.facilityHeights[facility],
									GameState.facilityOrigins[facility][0], GameState.facilityOrigins[facility][1],
									GameState.facilityWidths[facility],
									GameState.facilityHeights[facility]);
						} else if (GameState.facilitySprites[facility] == -14) {
							g.drawRegion(GameState.buildingImage, slot * 64 + 24,
									169 - GameState.facilityHeights[facility],
									GameState.facilityOrigins[facility][0], GameState.facilityOrigins[facility][1],
									GameState.facilityWidths[facility],
									GameState.facilityHeights[facility]);
						}
						g.clearClip();
						g.setColor(60, 100, 200);
						// Code -4 gets a fixed label instead of the facility name.
						if (GameState.facilitySprites[facility] == -4) {
							g.drawStringAnchored("\u659c\u9762", slot * 64 + 54, 94.0f, 2);
						} else {
							g.drawStyledString(style("11,,+1"),
									GameState.facilityNames[facility], slot * 64 + 54, 94.0f, 2);
						}
					}
				}
			}
			for (int slot = 0; slot < 3; slot++) {
				g.drawRegion(GameState.iconImage, slot * 30 + 24, 172.0f, slot * 16,
						16, 16, 16);
				if (GameState.spotEffects[GameState.listItems[GameState.page]][slot] != 0) {
					GameState.drawChange(g, slot * 30 + 51, 178,
							GameState.spotEffects[GameState.listItems[GameState.page]][slot], 2, 1);
				}
			}
			for (int slot = 0; slot < 4; slot++) {
				g.drawRegion(GameState.iconImage, slot * 23 + 122, 172.0f,
						slot * 16, 0, 16, 16);
				// The sign of the bonus level picks up or down markers, one per level, stacked 7px
				// apart. The first marker is 1px taller.
				if (GameState.bonusLevel(GameState.spotBonuses[GameState.listItems[GameState.page]][slot]) != 0) {
					int level = GameState.bonusLevel(GameState.spotBonuses[GameState.listItems[GameState.page]][slot]);
					if (level >= 0) {
						for (int step = 0; step < level; step++) {
							if (step > 0) {
								g.drawRegion(GameState.uiImage, slot * 23 + 122 + 10, 180 - step
										* 7, 223, 66, 8, 8);
							} else {
								g.drawRegion(GameState.uiImage, slot * 23 + 122 + 10, 180 - step
										* 7, 223, 66, 8, 9);
							}
						}
					} else {
						for (int step = 0; step < -level; step++) {
							if (step > 0) {
								g.drawRegion(GameState.uiImage, slot * 23 + 122 + 10, 180 - step
										* 7, 223, 76, 8, 8);
							} else {
								g.drawRegion(GameState.uiImage, slot * 23 + 122 + 10, 180 - step
										* 7, 223, 76, 8, 9);
							}
						}
					}
				}
			}
			if (GameState.spotCounts[GameState.spotIds[GameState.listItems[GameState.page]]] > 0) {
				g.setColor(60, 100, 200);
				g.drawStringAnchored("\u5b66\u6821\u5185\u306b\u5b58\u5728\u3057\u307e\u3059", 120.0f, 198.0f,
						2);
			} else {
				g.setColor(30, 30, 30);
				g.drawStringAnchored("\u5b66\u6821\u5185\u306b\u5b58\u5728\u3057\u3066\u307e\u305b\u3093", 120.0f, 198.0f,
						2);
			}
		}
		int currentMode = GameState.mode;
		if (GameState.mode == 44) {
			// Drawing this mode writes currentRoom, and the seat loop below writes currentStudent
			// once per seated student. After a frame, currentStudent is the last occupied seat, so
			// code that reads either field afterwards sees values set here.
			GameState.currentRoom = GameState.roomList[GameState.page];
			GameState.drawTitle(g, 220, 170, 11, format("<0>\u306e\u751f\u5f92",
					GameState.roomName(GameState.roomTypes[GameState.currentRoom])));
			if (GameState.roomCount > 1) {
				TouchPanel.addArrow(g, 31 - GameState.frameCounter / 4 % 3, 53,
						resources.arrows.images[0], 3, 16);
				TouchPanel.addArrow(g, GameState.frameCounter / 4 % 3 + 202, 53,
						resources.arrows.images[0], 1, 18);
			}
			GameState.drawPanel(g, 17, 72, 219, 94);
			GameState.drawPanel(g, 17, 113, 219, 193);
			TouchPanel.addArea(g, 12,
					219, 114, 3, 78, 1048576, AreaOption.withValues(new int[] { 1, 1, 0 }));
			g.setColor(60, 100, 200);
			if (GameState.cursor != scrollLimit - scrollBase
					|| GameState.scrollTop != scrollBase) {
				scrollBase = GameState.scrollTop;
				scrollLimit = GameState.cursor + scrollBase;
			}
			// Ids 0x20000 + 0..3 are the four seat rows and + 4 is the bottom button. These match
			// cursor values 0..4 below.
			TouchPanel.addArea(g, 3, 25, 123, 188, 14, 131072, AreaOption.create().margins(20, 20, 1, 1));
			TouchPanel.addArea(g, 3, 25, 139, 188, 14, 131073, AreaOption.create().margins(20, 20, 1, 1));
			TouchPanel.addArea(g, 3, 25, 155, 188, 14, 131074, AreaOption.create().margins(20, 20, 1, 1));
			TouchPanel.addArea(g, 3, 25, 171, 188, 14, 131075, AreaOption.create().margins(20, 20, 1, 1));
			TouchPanel.addPlainArea(g, 3, 70, 197, 100, 14, 131076);
			if (GameState.cursor <= 3) {
				g.setColor(159, 189, 255);
				g.fillRect(25.0f, GameState.cursor * 16 + 136 - 13, 188.0f, 14.0f);
				g.drawRegion(GameState.uiImage, GameState.frameCounter / 6 % 3 + 211,
						GameState.cursor * 16 + 136 - 10, 66, 0, 16, 10);
			} else if (GameState.cursor == 4) {
				g.setColor(159, 189, 255);
				g.fillRect(70.0f, 197.0f, 100.0f, 14.0f);
				g.drawRegion(GameState.uiImage, GameState.frameCounter / 6 % 3 + 167, 201.0f,
						66, 0, 16, 10);
			}
			// When the room has neither link at or above 0, the warning replaces the column
			// header.
			if (GameState.roomLinks[GameState.currentRoom][0] < 0 && GameState.roomLinks[GameState.currentRoom][1] < 0) {
				g.setColor(255, 30, 30);
				g.drawStringAnchored("\u6b63\u9580\u3068\u9053\u304c\u3064\u306a\u304c\u3063\u3066\u3044\u307e\u305b\u3093",
						120.0f, 98.0f, 2);
			} else if (GameState.viewMode == 0) {
				for (int col = 0; col < 5; col++) {
					g.drawRegion(GameState.iconImage, col * 27 + 45, 99.0f, col * 23 + 0, 33, 23, 12);
				}
				g.setColor(60, 100, 200);
				g.drawStringAnchored("\u5408\u8a08", 198.0f, 98.0f, 2);
				g.setColor(60, 100, 200);
				g.fillRect(180.0f, 123.0f, 1.0f, 62.0f);
			} else {
				for (int col = 0; col < 3; col++) {
					g.drawRegion(GameState.markImage, col * 30 + 128, 101.0f, col * 20, 0, 19, 10);
				}
			}
			g.setColor(60, 100, 200);
			g.drawString(format("<0>\u306e\u5e73\u5747\u5b66\u529b",
					GameState.roomName(GameState.roomTypes[GameState.currentRoom])), 34.0f, 77.0f);
			int total = 0;
			int students = 0;
			for (int seat = 0; seat < GameState.roomCapacity[GameState.currentRoom]; seat++) {
				if (GameState.roomSeats[GameState.currentRoom][seat] >= 0) {
					GameState.currentStudent = GameState.roomSeats[GameState.currentRoom][seat];
					g.setClip(24.0f, seat * 16 + 136 - 12 - 5, 16.0f, 18.0f);
					GameState.drawStudent(g, 24, seat * 16 + 136 - 12 - 5,
							GameState.studentTypes[GameState.currentStudent],
							GameState.studentPose(GameState.currentStudent), 3,
							GameState.studentColors[GameState.currentStudent]);
					g.clearClip();
					students++;
					// Every seated student's five stats are summed in both view modes. The average
					// is the mean of per-student sums: sums of 300 and 200 give 250. An empty room
					// divides by 1 and shows 0.
					for (int stat = 0; stat < 5; stat++) {
						total += GameState.studentStat(GameState.studentProfiles[GameState.currentStudent], stat);
					}
					if (GameState.viewMode == 0) {
						int sum = 0;
						for (int stat = 0; stat < 5; stat++) {
							GameState.drawNumber(g, stat * 27 + 64, seat * 16 + 134 - 8,
									GameState.studentStat(GameState.studentProfiles[GameState.currentStudent], stat),
									0, 1, 1);
							sum = GameState.studentStat(GameState.studentProfiles[GameState.currentStudent], stat)
									+ sum;
						}
						// A positive state [1] shows a tag in place of the bar.
						if (GameState.studentStates[GameState.currentStudent][1] > 0) {
							g.drawRegion(GameState.tagImage, 183.0f, seat * 16 + 134 - 8, 184, 20, 29, 10);
						} else if (sum > 0) {
							// A stat sum of 500 fills 33px, so 250 gives 16px.
							int barWidth = sum * 33 / 500;
							g.drawRegion(GameState.uiImage, 180.0f, seat * 16 + 134 - 8, 131, 107, barWidth, 8);
							g.drawRegion(GameState.uiImage, barWidth + 180, seat * 16 + 134 - 8, 131, 107, 1, 8);
							g.drawRegion(GameState.uiImage, 180.0f, seat * 16 + 134 - 8, 131, 115, barWidth, 7);
						}
					} else {
						// A negative mood draws the name in red.
						if (GameState.studentMoods[GameState.currentStudent] < 0) {
							g.setColor(255, 30, 30);
						} else {
							g.setColor(30, 30, 30);
						}
						g.drawString(GameState.studentNames[GameState.studentProfiles[GameState.currentStudent]],
								43.0f, (float) (seat * 16 + 136 - 12));
						for (int skill = 0; skill < 3; skill++) {
							GameState.drawNumber(g, skill * 30 + 146 + 2, seat * 16 + 136 - 10,
									GameState.studentSkill(GameState.studentProfiles[GameState.currentStudent], skill),
									0, 1, 1);
						}
					}
				} else {
					g.setColor(96, 96, 96);
					g.drawString("\u7a7a\u304d", 43.0f, (float) (seat * 16 + 136 - 12));
				}
			}
			g.setColor(30, 30, 30);
			g.drawStringAnchored(formatValue("<0>\u70b9", total / (students <= 0 ? 1 : students)),
					200.0f, 77.0f, 4);
			g.setColor(30, 30, 30);
			g.drawStringAnchored("\u7279\u5225\u6388\u696d\u3092\u884c\u3046", 120.0f, 198.0f, 2);
		}
		if (GameState.mode == 45) {
			GameState.drawTitle(g, 220, 170, 11, localize("\u884c\u4e8b\u958b\u50ac") + " "
					+ (GameState.page + 1) + "/" + ((GameState.listCount - 1) / 5 + 1));
			// Page arrows appear only when there is more than one page.
			if ((GameState.listCount - 1) / 5 + 1 > 1) {
				g.drawRegion(GameState.uiImage, 30 - GameState.frameCounter / 4 % 3, 50.0f,
						20, 0, 4, 8);
				g.drawRegion(GameState.uiImage, GameState.frameCounter / 4 % 3 + 210, 50.0f,
						16, 0, 4, 8);
				TouchPanel.addArrow(g, 30 - GameState.frameCounter / 4 % 3, 53,
						resources.arrows.images[0], 3, 16);
				TouchPanel.addArrow(g, GameState.frameCounter / 4 % 3 + 210, 53,
						resources.arrows.images[0], 1, 18);
			}
			GameState.drawPanel(g, 17, 85, 219, 179);
			g.setColor(159, 189, 255);
			g.fillRect(24.0f, GameState.cursor * 16 + 106 - 13, 189.0f, 14.0f);
			g.setColor(60, 100, 200);
			g.drawStyledString(style(",+20"), "\u904e\u53bb", 134.0f, 70.0f, 4);
			g.drawStringAnchored("\u5fc5\u8981\u4e88\u7b97", 212.0f, 70.0f, 4);
			if (GameState.cursor != scrollLimit - scrollBase
					|| GameState.scrollTop != scrollBase) {
				scrollBase = GameState.scrollTop;
				scrollLimit = GameState.cursor + scrollBase;
			}
			for (int row = 0; row < 5; row++) {
				// Items here are addressed by page * 5 + row, not by scrollTop.
				if (GameState.page * 5 + row < GameState.listCount) {
					TouchPanel.addArea(g, 11, 24, row * 16 + 106 - 13, 189, 14,
							scrollBase + row | 0x20000,
							AreaOption.withSize(16).margins(20, 20, 0, 0));
					g.setColor(30, 30, 30);
					g.drawString(GameState.eventNames[GameState.listItems[GameState.page * 5 + row]], 28.0f,
							(float) (row * 16 + 106 - 12));
					g.drawStringAnchored(formatValue("<0>\u56de",
							GameState.eventCounts[GameState.listItems[GameState.page * 5 + row]]),
							134.0f, row * 16 + 106 - 12, 4);
					// Costs above the current money are drawn in red.
					if (GameState.eventCosts[GameState.listItems[GameState.page * 5 + row]] <= GameState.money) {
						g.setColor(30, 30, 30);
					} else {
						g.setColor(255, 30, 30);
					}
					g.drawStringAnchored(
							formatMoney((long) GameState.eventCosts[GameState.listItems[GameState.page * 5 + row]]),
							212.0f, row * 16 + 106 - 12, 4);
				}
			}
			if (GameState.page * 5 + GameState.cursor < GameState.listCount) {
				GameState.wrapText(GameState.eventDescriptions[GameState.listItems[GameState.page * 5
						+ GameState.cursor]], 14, 3);
				g.setColor(60, 100, 200);
				g.drawString(GameState.wrappedLines[0], 26.0f, 183.0f);
				g.drawString(GameState.wrappedLines[1], 26.0f, 198.0f);
				// The event's host selects the column of advisorLooks for both characters.
				GameState.drawCharacter(g, 176, 182, 0,
						GameState.advisorLooks[0][GameState.eventHosts[GameState.listItems[GameState.page * 5
								+ GameState.cursor]]], 6);
				GameState.drawCharacter(g, 196, 182, 35,
						GameState.advisorLooks[1][GameState.eventHosts[GameState.listItems[GameState.page * 5
								+ GameState.cursor]]], 6);
			}
		}
		if (GameState.mode == 46) // 施設のレベルアップ
		{
			GameState.drawTitle(g, 220, 170, 11, "\u65bd\u8a2d\u306e\uff9a\uff8d\uff9e\uff99\uff71\uff6f\uff8c\uff9f");
			GameState.drawPanel(g, 17, 85, 219, 194);
			TouchPanel.addArea(g, 12,
					219, 86, 3, 106, 1048576, AreaOption.withValues(new int[] { 1, 1, 0 }));
			int facilityX = 0;
			// The alignment shift of ±15px is applied before adding the base x of 87.
			if (GameState.facilityAligns[GameState.upgradedFacility] == 1) {
				facilityX = 15;
			} else if (GameState.facilityAligns[GameState.upgradedFacility] == 2) {
				facilityX = -15;
			}
			facilityX += 87;
			GameState.drawFacility(g, facilityX, 142, GameState.upgradedFacility);
			g.setColor(60, 100, 200);
			g.drawStringAnchored(format("<0>\u304c Lv.<1>\u306b\u306a\u308a\u307e\u3057\u305f",
					localize(GameState.facilityNames[GameState.upgradedFacility]) + "\t"
							+ (int) GameState.facilityLevels[GameState.upgradedFacility]),
					120.0f, 70.0f, 2);
			// 応援するキャラクターのポーズ
			int[] cheerPoses = { 0, 0, 3, 3, 4, 4, 4, 3, 3, 0, 0, 0,
					3, 3, 4, 4, 4, 3, 3, 0, 0, 0,
					2, 1, 2, 1, 2, 1, 2,
					1, 2, 1, 2, 1, 2, 1,
					0 };
			int step = GameState.animCounter / 2 % 46;
			int pose = cheerPoses[step >= cheerPoses.length - 1 ? cheerPoses.length - 1 : step];
			g.drawRegion(GameState.cheerImage, 37.0f,
					127.0f, GameState.animCounter / 2 % 2 * 19, 60, 19, 30);
			g.drawRegion(GameState.cheerImage, 179.0f,
					127.0f, (GameState.animCounter / 2 % 2 + 6) * 19, 60, 19, 30);
			// Pose 0 draws the normal characters. Poses 1–4 use sheet columns 0–3 for the left
			// figure and 4–7 for the right.
			if (pose == 0) {
				GameState.drawCharacter(g, 23, 132, 0,
						0, 3);
			} else {
				g.drawRegion(GameState.cheerImage, 21.0f, 131.0f,
						(pose - 1) * 19, 0, 19, 30);
			}
			if (pose == 0) {
				GameState.drawCharacter(g, 197, 132, 35,
						1, 6);
			} else {
				g.drawRegion(GameState.cheerImage, 196.0f,
						131.0f, (pose + 3) * 19, 30, 19, 30);
			}
			// The message is revealed 2px per tick, full at 60px (tick 30). Tap waiting starts at
			// tick 26, when 52px are shown.
			int revealHeight = GameState.animCounter * 2;
			if (revealHeight >= 60) {
				revealHeight = 60;
			}
			if (GameState.animCounter >= 26) {
				GameState.waitForTap = 1;
			}
			g.setClip(0.0f, 164.0f, 240.0f, revealHeight);
			g.setColor(30, 30, 30);
			g.drawStringAnchored("\u7814\u7a76\uff8e\uff9f\uff72\uff9d\uff84\u3084\u4eba\u3078\u306e\u5f71\u97ff\u304c",
					120.0f, 176.0f, 2);
			g.setColor(60, 100, 200);
			// Level 5 is treated as the maximum and gets its own message.
			if (GameState.facilityLevels[GameState.upgradedFacility] == 5) {
				g.drawStringAnchored("\u6700\u5927\u306b\uff8a\uff9f\uff9c\uff70\uff71\uff6f\uff8c\uff9f\u3057\u307e\u3057\u305f!!",
						120.0f, 198.0f, 2);
			} else {
				g.drawStringAnchored("\uff8a\uff9f\uff9c\uff70\uff71\uff6f\uff8c\uff9f\u3057\u307e\u3057\u305f!!",
						120.0f, 198.0f, 2);
			}
			g.clearClip();
			// The tap prompt blinks every 6 frames once waiting has started.
			if (GameState.waitForTap == 1 && GameState.frameCounter / 6 % 2 == 0) {
				g.drawRegion(GameState.uiImage, 208.0f, 208.0f, 60, 0, 6, 3);
			}
			TouchPanel.flush();
		}
	}

}
