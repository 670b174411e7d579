package app.school;

import core.GameCore;
import kairo.android.data.model.Stats;
import kairo.android.layout.LayoutOptions;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import res.ImageIds;
import res.Portraits;
import touch.SpriteDrawer;

public final class GameScreen extends BaseScreen {
	public static int debugStep = 0;
	// Choice labels for each settings option; options without choices have empty rows.
	protected static final String optionLabels[][] = { { "描画優先", "速度優先" }, { "高速", "普通" }, {}, {}, { "円", "ドル" }, { "自動", "固定" }, };
	/**
	 * One default per option, in the same order as optionLabels.
	 */
	protected static final boolean optionDefaults[] = { true, true, false, false, false, false, };
	int pageIndex2 = 0;
	public int frame = 0;
	protected Stats currentStats = new Stats();
	int tick = 0;
	public boolean finished;
	protected boolean changed;
	private GameCore resources;
	private int scrollLimit;
	private int scrollBase;
	public int pageIndex;

	/**
	 * Draws whichever of screens 28, 30, 31, 32, 34, 35 and 37 Game.screen selects.
	 */
	private void drawScreen4(Graphics canvas) {
		Font g = canvas.getFont();
		if (Game.screen == 28) {
			// Drawing also updates the selected candidate from the current page, so input handling
			// sees the candidate shown.
			Game.candidateIndex = Game.listItems[Game.listPage];
			if (Game.listCount >= 2) {
				Game.drawTitle(canvas, 220, 170, 11, localize("教員の新規採用") + " " + (Game.listPage + 1) + "/" + Game.listCount);
				// Page arrows shift 0 to 2 px outward, changing every 4 frames.
				canvas.drawImage(Game.uiImage, 30 - Game.frameCount / 4 % 3, 50, 20, 0, 4, 8);
				canvas.drawImage(Game.uiImage, 206 + Game.frameCount / 4 % 3, 50, 16, 0, 4, 8);
				SpriteDrawer.addArrow(canvas, 30 - Game.frameCount / 4 % 3, 53, ImageIds.ids[0], 3, 16);
				SpriteDrawer.addArrow(canvas, 206 + Game.frameCount / 4 % 3, 53, ImageIds.ids[0], 1, 18);
			} else
				Game.drawTitle(canvas, 220, 170, 11, "教員採用");
			SpriteDrawer.addWidget(canvas, 12, 219, 86, 3, 107, 0x100000, LayoutOptions.of(new int[] { 1, 1, 0 }));
			Game.drawFrame(canvas, 17, 85, 219, 195);
			canvas.setColor(60, 100, 200);
			canvas.drawString(Game.personName(Game.candidateIndex), 120, 70, 2);
			// Also stores the candidate's portrait in Game.pictures[1], which screen 34 reads as
			// well.
			Game.pictures[1] = Portraits.images[Game.portraitIds[Game.candidateTypes[Game.candidateIndex]]];
			canvas.setClip(0, 93, 240, 147);
			canvas.drawImage(Game.pictures[1], 64 - Game.pictures[1].getWidth() / 2, 150
					- Game.pictures[1].getHeight(), 0, 0, Game.pictures[1].getWidth(),
					Game.pictures[1].getHeight());
			canvas.resetClip();
			// The counter cycles through 81 frames, 1 to 80 then 0.
			if (++Game.bounceCounter > 80) {
				Game.bounceCounter = 0;
			}
			// The lean grows for the first 20 counts, then holds at 10 for the rest of the cycle.
			int bounce = Game.bounceCounter / 2;
			if (bounce > 10) {
				bounce = 10;
			}
			Game.drawCharacter(canvas, 56 - bounce, 122 + bounce / 2, Game.candidateLooks[Game.candidateIndex],
					Game.candidatePalettes[Game.candidateIndex], Game.walkFrames[Game.frameCount / 6 % 4] + 6);
			for (int i = 0; i < 5; i++) {
				canvas.drawImage(Game.iconImage, 72 + i * 29, 162, i * 23 + 0, 33, 23, 12);
				Game.drawNumber(canvas, 92 + i * 29, 178, Game.personStat(Game.candidateIndex, i), 0, 1, 1);
			}
			canvas.setColor(60, 100, 200);
			canvas.drawString("指導力", 28, 162);
			canvas.drawImage(Game.uiImage, 32, 178, 73, 84, 16, 10);
			Game.drawNumber(canvas, 50, 178, Game.candidateSkills[Game.candidateIndex][0], 0, 0);
			canvas.setColor(60, 100, 200);
			canvas.drawString("給料", 120, 104);
			canvas.drawString("前職", 120, 130);
			canvas.setColor(30, 30, 30);
			canvas.drawString(formatNumber(Game.candidateSalaries[Game.candidateIndex]), 210, 104, 4);
			canvas.drawString(Game.candidateCareers[Game.candidateIndex], 180, 130, 2);
			canvas.setColor(159, 189, 255);
			canvas.fillRect(88, 197, 64, 14);
			SpriteDrawer.addWidget(canvas, 3, 88, 197, 64, 14, 0x020000);
			canvas.drawImage(Game.uiImage, 149 + Game.frameCount / 6 % 3, 201, 66, 0, 16, 10);
			canvas.setColor(30, 30, 30);
			canvas.drawString("採用する", 120, 198, 2);
		}
		if (Game.screen == 30) {
			// Five rows per page. For example, 11 items give 3 pages. With 0 items, (-1) / 5
			// truncates to 0 in Java, so one page is still shown.
			if ((Game.listCount - 1) / 5 + 1 > 1) {
				Game.drawTitle(canvas, 220, 170, 11, formatText("<0>に特別授業", localize(Game.className(Game.selectedClass))) + " " + (Game.listPage + 1) + "/"
						+ ((Game.listCount - 1) / 5 + 1));
				canvas.drawImage(Game.uiImage, 30 - Game.frameCount / 4 % 3, 50, 20, 0, 4, 8);
				canvas.drawImage(Game.uiImage, 210 + Game.frameCount / 4 % 3, 50, 16, 0, 4, 8);
				SpriteDrawer.addArrow(canvas, 30 - Game.frameCount / 4 % 3, 53, ImageIds.ids[0], 3, 16);
				SpriteDrawer.addArrow(canvas, 210 + Game.frameCount / 4 % 3, 53, ImageIds.ids[0], 1, 18);
			} else {
				Game.drawTitle(canvas, 220, 170, 11, formatText("<0>に特別授業", localize(Game.className(Game.selectedClass))));
			}
			Game.drawFrame(canvas, 17, 85, 219, 179);
			canvas.setColor(159, 189, 255);
			canvas.fillRect(24, 106 + Game.listCursor * 16 - 13, 189, 14);
			canvas.setColor(60, 100, 200);
			canvas.drawString("授業内容", 28, 70);
			canvas.drawString("消費ﾎﾟｲﾝﾄ", 148, 70);
			Game.drawCharacter(canvas, 24, 182, 0, Game.staffLooks[0][0], 3);
			Game.drawCharacter(canvas, 200, 182, 35, Game.staffLooks[1][0], 6);
			for (int i = 0; i < 5; i++) {
				// Rows past the end of the list still register their widget, but with empty layout
				// options instead of 16.
				if (Game.listPage * 5 + i < Game.listCount) {
					canvas.setColor(30, 30, 30);
					canvas.drawString(Game.eventNames[Game.listItems[Game.listPage * 5 + i]], 28, 106 + i * 16 - 12);
					canvas.drawImage(Game.iconImage, 130, 106 + i * 16 - 15, Game.eventCostTypes[Game.listItems[Game.listPage * 5 + i]] * 16, 16, 16, 16);
					canvas.drawString(Game.pointNames[Game.eventCostTypes[Game.listItems[Game.listPage * 5 + i]]], 152, 106 + i * 16 - 12);
					// When the player lacks the points, the cost is passed negated. The sign is
					// how this row marks the shortfall.
					if (Game.eventCosts[Game.listItems[Game.listPage * 5 + i]] > Game.points[Game.eventCostTypes[Game.listItems[Game.listPage * 5 + i]]])
						Game.drawNumber(canvas, 208, 106 + i * 16 - 10, -Game.eventCosts[Game.listItems[Game.listPage * 5 + i]], 0, 1);
					else
						Game.drawNumber(canvas, 208, 106 + i * 16 - 10, Game.eventCosts[Game.listItems[Game.listPage * 5 + i]], 0, 1);
					SpriteDrawer.addWidget(canvas, 11, 24, 106 + i * 16 - 13, 189, 14, 0x020000 | i, LayoutOptions.of(16).insets(20, 20, 1, 1));
				} else {
					SpriteDrawer.addWidget(canvas, 11, 24, 106 + i * 16 - 13, 189, 14, 0x020000 | i, LayoutOptions.of().insets(20, 20, 1, 1));
				}
			}
			if (Game.listPage * 5 + Game.listCursor < Game.listCount) {
				for (int i = 0; i < 5; i++) {
					canvas.drawImage(Game.iconImage, 50 + i * 29, 182, i * 23 + 0, 33, 23, 12);
					// Marks each stat that the selected lesson raises.
					if (Game.eventEffects[Game.listItems[Game.listPage * 5 + Game.listCursor]][i] > 0)
						canvas.drawImage(Game.uiImage, 50 + i * 29 + 4, 191, 0, 125, 15, 21);
				}
			}
		}
		if (Game.screen == 31) {
			Game.drawTitle(canvas, 220, 170, 11, "生徒会室");
			Game.drawFrame(canvas, 17, 85, 219, 195);
			// Keeps scrollBase equal to scrollOffset and scrollLimit - scrollBase equal to
			// listCursor. Widget ids below use scrollBase + i, so they are absolute list indices.
			// For example, offset 3 and row 2 give 0x020000 | 5.
			if (Game.listCursor != scrollLimit - scrollBase || Game.scrollOffset != scrollBase) {
				scrollBase = Game.scrollOffset;
				scrollLimit = Game.listCursor + scrollBase;
			}
			SpriteDrawer.addWidget(canvas, 12, 219, 86, 3, 107, 0x040000, LayoutOptions.of(
					new int[] { Game.requestCount, 6, 0x020000 }).step(4));
			canvas.setColor(159, 189, 255);
			canvas.fillRect(24, 106 + Game.listCursor * 16 - 13, 189, 14);
			canvas.setColor(60, 100, 200);
			canvas.drawString("届いている要望", 28, 70);
			canvas.drawString("費用", 200, 70, 4);
			if (Game.listCursor != scrollLimit - scrollBase || Game.scrollOffset != scrollBase) {
				scrollBase = Game.scrollOffset;
				scrollLimit = Game.listCursor + scrollBase;
			}
			for (int i = 0; i < 6; i++) {
				if (Game.scrollOffset + i < Game.requestCount) {
					SpriteDrawer.addWidget(canvas, 11, 24, 106 + i * 16 - 13, 189, 14, 0x020000 | (scrollBase + i), LayoutOptions
							.of(16).insets(20, 20, 0, 0));
					// Red when the request costs more points or money than are available
					int c = -1;
					// Only whether c >= 0 matters for the colour. Point types 0 to 2 are compared
					// with points, and index 4 with money.
					for (int j = 0; j < 3; j++) {
						if (Game.itemValue(Game.requestKinds[Game.scrollOffset + i], Game.requestIds[Game.scrollOffset + i], j) > Game.points[j]) {
							c = j;
						}
					}
					if (Game.money < Game.itemValue(Game.requestKinds[Game.scrollOffset + i], Game.requestIds[Game.scrollOffset + i], 4)) {
						c = 4;
					}
					if (c >= 0) {
						canvas.setColor(216, 30, 30);
					} else {
						canvas.setColor(30, 30, 30);
					}
					canvas.drawString(formatSpec("11,,+1"), Game.itemName(Game.requestKinds[Game.scrollOffset + i], Game.requestIds[Game.scrollOffset + i]), 28, 106 + i
							* 16 - 12);
					canvas.setColor(30, 30, 30);
					canvas.drawString(formatSpec("11,,+1"), formatNumber(Game.itemValue(Game.requestKinds[Game.scrollOffset + i],
							Game.requestIds[Game.scrollOffset + i], 4)), 212, 106 + i * 16 - 12, 4);
				}
			}
			if (Game.scrollOffset + Game.listCursor < Game.requestCount) {
				for (int i = 0; i < 3; i++) {
					int p = Game.itemValue(Game.requestKinds[Game.scrollOffset + Game.listCursor], Game.requestIds[Game.scrollOffset + Game.listCursor], i);
					int cc[] = Game.points;
				}
				canvas.setColor(60, 100, 200);
				canvas.drawString("消費ﾎﾟｲﾝﾄ", 28, 198);
				for (int i = 0; i < 3; i++) {
					canvas.drawImage(Game.iconImage, 92 + i * 42 - 1, 196, i * 16 + 0, 16, 16, 16);
					if (Game.itemValue(Game.requestKinds[Game.scrollOffset + Game.listCursor], Game.requestIds[Game.scrollOffset + Game.listCursor], i) > Game.points[i])
						Game.drawNumber(canvas, 92 + i * 42 + 39, 200, -Game.itemValue(Game.requestKinds[Game.scrollOffset + Game.listCursor], Game.requestIds[Game.scrollOffset + Game.listCursor], i), 0, 1);
					else
						Game.drawNumber(canvas, 92 + i * 42 + 39, 200, Game.itemValue(Game.requestKinds[Game.scrollOffset + Game.listCursor], Game.requestIds[Game.scrollOffset
								+ Game.listCursor], i), 0, 1);
				}
			}
		}
		if (Game.screen == 32) {
			if (Game.researchState == 0)
				Game.drawTitle(canvas, 220, 170, 11, "新しい施設を研究");
			else
				Game.drawTitle(canvas, 220, 170, 11, "新しい施設の研究完了");
			Game.drawFrame(canvas, 17, 85, 219, 194);
			SpriteDrawer.addWidget(canvas, 12, 219, 86, 3, 107, 0x100000, LayoutOptions.of(new int[] { 1, 1, 0 }));
			// Facility x is 56 before the research is done and 90 after, shifted ±15 for types 1
			// and 2. For example, state 0 and type 1 draw at 56 - 3 + 15 = 68.
			int c = (Game.researchState == 0 ? 86 : 120);
			int i = 0;
			if (Game.facilityTypes[Game.facilityIndex] == 1)
				i = 15;
			else if (Game.facilityTypes[Game.facilityIndex] == 2)
				i = -15;
			c -= 30;
			Game.drawFacility(canvas, c - 3 + i, 142, Game.facilityIndex);
			if (Game.researchState == 0) {
				if (Game.facilityTypes[Game.facilityIndex] == 0) {
					Game.drawCharacter(canvas, 26, 138, 77, 2, 3);
				}
				Game.drawAnimation(canvas, 150, 150, Game.animCounter / 2 % 24);
				Game.drawCharacter(canvas, 192, 138, 78, 54, 6);
				Game.drawIcon(canvas, 174, 110, 32);
				canvas.setColor(60, 100, 200);
				canvas.drawString(Game.itemName(Game.researchKind, Game.researchId), 120, 70, 2);
				canvas.setColor(159, 189, 255);
				// The highlight moves 72 px per choice: cursor 0 sits under the 0xd0000 widget at
				// 58, cursor 1 under 0xd0001 at 130.
				canvas.fillRect(58 + Game.choiceCursor * 72, 197, 52, 14);
				SpriteDrawer.addWidget(canvas, 3, 58, 197, 52, 14, 0xd0000);
				SpriteDrawer.addWidget(canvas, 3, 130, 197, 52, 14, 0xd0001);
				canvas.setColor(30, 30, 30);
				canvas.drawString(formatText("研究費は <0> です",
						formatNumber(Game.itemValue(Game.researchKind, Game.researchId, 4))), 120, 176, 2);
				canvas.setColor(30, 30, 30);
				if (isWideLayout())
					canvas.drawString(" \u306f\u3044 \u3000\u3000\u3000\u3044\u3044\u3048", 120, 198, 2);
				else {
					canvas.drawString("はい", 120 - 36, 198, 2);
					canvas.drawString("いいえ", 120 + 36, 198, 2);
				}
			} else {
				canvas.setColor(60, 100, 200);
				canvas.drawString("" + Game.facilityNames[Game.facilityIndex], 120, 70, 2);
				// Pose table with 37 entries indexed over a 46-step cycle. Steps 36 to 45 clamp to
				// the last entry, 0, so both figures hold the normal pose before the loop
				// restarts.
				int frames[] = new int[] { 0, 0, 3, 3, 4, 4, 4, 3, 3, 0, 0, 0, 3, 3, 4, 4, 4, 3, 3, 0, 0, 0, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 0, };
				int f = Game.animCounter / 2 % 46;
				if (f >= frames.length - 1)
					f = frames.length - 1;
				f = frames[f];
				canvas.drawImage(Game.characterImage, 37, 127, (Game.animCounter / 2 % 2) * 19, 60, 19, 30);
				canvas.drawImage(Game.characterImage, 179, 127, (Game.animCounter / 2 % 2 + 6) * 19, 60, 19, 30);
				// Pose 0 draws the ordinary character. Other poses are cut from the character
				// sheet.
				if (f == 0) {
					Game.drawCharacter(canvas, 23, 132, 0, 0, 3);
				} else {
					canvas.drawImage(Game.characterImage, 21, 131, (f - 1) * 19, 0, 19, 30);
				}
				if (f == 0) {
					Game.drawCharacter(canvas, 197, 132, 35, 1, 6);
				} else {
					canvas.drawImage(Game.characterImage, 196, 131, (f + 3) * 19, 30, 19, 30);
				}
				canvas.setColor(30, 30, 30);
				canvas.drawString("建設可能になりました", 120, 176, 2);
				canvas.setColor(60, 100, 200);
				canvas.drawString("おめでとう", 120, 198, 2);
				// Runs after the scroll widget added at the top of this screen, so whatever
				// SpriteDrawer clears includes it.
				SpriteDrawer.clear();
			}
		}
		if (Game.screen == 34) {
			// debugStep records the last checkpoint reached while drawing screen 34.
			debugStep = 34000;
			if (Game.currentEvent >= 0)
				Game.drawTitle(canvas, 220, 176, 11, Game.eventNames[Game.currentEvent]);
			else if (Game.specialEvent >= 0 || Game.currentTask < 0)
				Game.drawTitle(canvas, 220, 176, 11, "イベント");
			else
				Game.drawTitle(canvas, 220, 176, 11, "課題に挑戦");
			debugStep = 34010;
			Game.drawFrame(canvas, 17, 66, 223, 212);
			debugStep = 34011;
			// The clip first matches the 180x80 picture, then shrinks by 1 px per side so sprites
			// stay inside its border.
			canvas.setClip(30, 72, 180, 80);
			debugStep = 34013;
			canvas.drawImage(Game.pictures[0], 30, 72, 0, 0, 180, 80);
			debugStep = 34014;
			canvas.setClip(31, 73, 178, 78);
			debugStep = 34015;
			if (Game.portraitIndex >= 0) {
				debugStep = 34016;
				canvas.drawImage(Game.pictures[1], 38, 126 - Game.pictures[1].getHeight(), 0, 0,
						Game.pictures[1].getWidth(), Game.pictures[1].getHeight());
				debugStep = 34017;
			}
			debugStep = 34020;
			if (Game.leftPairVisible == 1) {
				if (Game.sceneType == 4 && Game.sceneStage == 1) {
					canvas.drawImage(Game.characterImage, 67, 100,
							(Game.animCounter / 8 % 2) * 15 + 60, 115, 15, 27);
					canvas.drawImage(Game.characterImage, 87, 100,
							(Game.animCounter / 8 % 2) * 15 + 0, 115, 15, 27);
				} else {
					canvas.drawImage(Game.characterImage, 66, 98, (Game.animCounter / 4 % 2 + 4) * 19, 60,
							19, 30);
					canvas.drawImage(Game.characterImage, 84, 98, Game.animCounter / 4 % 2 * 19, 60, 19, 30);
				}
			}
			if (Game.rightPairVisible == 1) {
				canvas.drawImage(Game.characterImage, 136, 98, (Game.animCounter / 4 % 2 + 6) * 19, 60, 19, 30);
				canvas.drawImage(Game.characterImage, 154, 98, (Game.animCounter / 4 % 2 + 2) * 19, 60, 19, 30);
			}
			if (Game.sceneType == 11) {
				if (Game.reaction == 0) {
					canvas.drawImage(Game.characterImage, 157, 105, 152, 90, 19, 30);
					canvas.drawImage(Game.characterImage, 177, 105, 152, 30, 19, 30);
				} else if (Game.reaction == 1) {
					canvas.drawImage(Game.characterImage, 158, 106, (Game.animCounter / 4 % 2 + 6) * 19, 60,
							19, 30);
					canvas.drawImage(Game.characterImage, 176, 106, (Game.animCounter / 4 % 2 + 2) * 19, 60,
							19, 30);
				} else if (Game.reaction == -1) {
					canvas.drawImage(Game.characterImage, 159, 108,
							(Game.animCounter / 8 % 2) * 15 + 90, 115, 15, 27);
					canvas.drawImage(Game.characterImage, 179, 108,
							(Game.animCounter / 8 % 2) * 15 + 30, 115, 15, 27);
				}
				int kz = 0;
				for (int i = 0; i < Game.studentCount; i++) {
					if (Game.studentActive[i] > 0 && Game.studentFlags[i] == 1) {
						Game.drawCharacter(canvas, 134 - kz * 18, 106, Game.studentLooks[i], Game.studentPalette(i), 3);
						kz++;
					}
				}
			}
			debugStep = 34030;
			if (Game.sceneType == 1) {
				int kz = 0;
				for (int i = 0; i < Game.studentCount; i++) {
					if (Game.studentActive[i] > 0&& Game.studentFlags[i] == 1) {
						Game.drawCharacter(canvas, 116 - kz * 18, 98, Game.studentLooks[i], Game.studentPalette(i), 6);
						kz++;
					}
				}
			}
			if (Game.sceneType == 4) {
				int kz = 0;
				for (int i = 0; i < Game.studentCount; i++) {
					if (Game.studentActive[i] > 0&& Game.studentFlags[i] == 1) {
						Game.drawCharacter(canvas, 106 + kz * 18, 98, Game.studentLooks[i], Game.studentPalette(i), 3);
						kz++;
					}
				}
			}
			debugStep = 34040;
			if (Game.leftPropVisible == 1)
				canvas.drawImage(Game.pictures[0], 33, 98, 180, 0, 38, 41);
			if (Game.rightPropVisible == 1)
				canvas.drawImage(Game.pictures[0], 169, 98, 180, 41, 38, 41);
			// Actor indices sorted by y so that nearer actors are drawn last
			int jjj[] = new int[Game.actorX.length];
			for (int i = 0; i < Game.actorCount; i++)
				jjj[i] = i;
			for (int i = 0; i < Game.actorCount; i++) {
				int j = i;
				while (j > 0 && Game.actorY[jjj[j]] < Game.actorY[jjj[j - 1]]) {
					int swap = jjj[j - 1];
					jjj[j - 1] = jjj[j];
					jjj[j] = swap;
					j--;
				}
			}
			debugStep = 34050;
			for (int i = 0; i < Game.actorCount; i++) {
				// Actor positions are in tenths of a pixel, shifted to the sprite's top-left. For
				// example, actorX 1200 and actorY 1500 give k = 112 and l = 122.
				int k = Game.actorX[jjj[i]] / 10 - 8;
				int l = Game.actorY[jjj[i]] / 10 - 28;
				// First of two passes. Actors whose feet (l + 26) are above frontLine are drawn
				// here, before the props. The second pass takes the rest with the opposite test,
				// so each actor is drawn exactly once.
				if (Game.frontLine > l + 26)
					if (Game.actorStudents[jjj[i]] >= 0) {
						if (Game.studentFlags[Game.actorStudents[jjj[i]]] == 1)
							Game.drawCharacter(canvas, k, l, Game.actorLooks[jjj[i]], Game.studentPalette(Game.actorStudents[jjj[i]]), Game.actorDirections[jjj[i]]);
						else
							Game.drawStudent(canvas, k, l, Game.actorLooks[jjj[i]], Game.studentPalette(Game.actorStudents[jjj[i]]),
									Game.actorDirections[jjj[i]], Game.studentAccessories[Game.actorStudents[jjj[i]]]);
					} else
						Game.drawCharacter(canvas, k, l, Game.actorLooks[jjj[i]], Game.actorPalettes[jjj[i]], Game.actorDirections[jjj[i]]);
			}
			if (Game.propType == 3)
				canvas.drawImage(Game.pictures[0], 30, 108, 0, 81, 180, 29);
			if (Game.propType == 17)
				for (int i = 0; i < 4; i++)
					canvas.drawImage(Game.pictures[0], 85+i*35,130,40,81,14,16);
			debugStep = 34060;
			for (int i = 0; i < Game.actorCount; i++) {
				int k = Game.actorX[jjj[i]] / 10 - 8;
				int l = Game.actorY[jjj[i]] / 10 - 28;
				if (Game.frontLine <= l + 26)
					if (Game.actorStudents[jjj[i]] >= 0) {
						if (Game.studentFlags[Game.actorStudents[jjj[i]]] == 1)
							Game.drawCharacter(canvas, k, l, Game.actorLooks[jjj[i]], Game.studentPalette(Game.actorStudents[jjj[i]]), Game.actorDirections[jjj[i]]);
						else
							Game.drawStudent(canvas, k, l, Game.actorLooks[jjj[i]], Game.studentPalette(Game.actorStudents[jjj[i]]),
									Game.actorDirections[jjj[i]], Game.studentAccessories[Game.actorStudents[jjj[i]]]);
					} else
						Game.drawCharacter(canvas, k, l, Game.actorLooks[jjj[i]], Game.actorPalettes[jjj[i]], Game.actorDirections[jjj[i]]);
			}
			// The left 20 columns of each side prop are redrawn over the front actors. The right
			// slice starts 18 px into the 38-px prop (x 187 = 169 + 18, source 198 = 180 + 18).
			if (Game.leftPropVisible == 1)
				canvas.drawImage(Game.pictures[0], 33, 98, 180, 0, 20, 41);
			if (Game.rightPropVisible == 1)
				canvas.drawImage(Game.pictures[0], 187, 98, 180+18, 41, 20, 41);
			if (Game.propType == 17) {
				canvas.drawImage(Game.pictures[0], 41, 132, 23, 81, 17, 13);
				canvas.drawImage(Game.pictures[0], 71, 133, 0, 81, 17+5, 13);
				canvas.drawImage(Game.pictures[0], 106, 133, 0, 81, 17+5, 13);
				canvas.drawImage(Game.pictures[0], 141, 133, 0, 81, 17+5, 13);
				canvas.drawImage(Game.pictures[0], 176, 133, 0, 81, 17+5, 13);
				
			}
			// Event scenes release the clip before balloons and effects so they can extend past
			// the picture. Other scenes stay clipped until the reset further down.
			if (Game.currentEvent >= 0)
				canvas.resetClip();
			for (int i = 0; i < Game.actorCount; i++) {
				if (Game.actorBalloons[jjj[i]] != 0) {
					int k = Game.actorX[jjj[i]] / 10 - 8;
					int l = Game.actorY[jjj[i]] / 10 - 28 + Game.actorOffsetsY[jjj[i]];
					if (Game.balloonKinds[jjj[i]] == 0) {
						k += 8;
						l -= 24;
						Game.drawIcon(canvas, k, l, Game.balloonIcons[jjj[i]]);
					} else if (Game.balloonKinds[jjj[i]] == 2) {
						k += 8;
						l -= 24;
						canvas.drawImage(Game.uiImage, k - 22, l, 0, 195, 23, 18);
						canvas.drawImage(Game.uiImage, k + 44 - 22 - 22, l, 50, 195,
								22, 18);
						canvas.drawImage(Game.uiImage, k - 2, l + 16, 72, 195, 5, 5);
						int w = 14;
						if (Game.balloonValues[jjj[i]] > 0 || Game.balloonValues[jjj[i]] < 0) {
							// Width fits the digits plus the sign icon and item icon. For example,
							// -15 has three characters, giving 3 * 8 + 24 = 48. A value of 0 keeps
							// w = 14 and draws no number.
							w = Integer.toString(Game.balloonValues[jjj[i]]).length()*8 + 24;
							if (Game.balloonValues[jjj[i]] >= 0)
								canvas.drawImage(Game.uiImage, k + 15 - w / 2, l + 5, 223, 66, 8, 9);
							else
								canvas.drawImage(Game.uiImage, k + 15 - w / 2, l + 5, 223, 75, 8, 9);
							Game.drawNumber(canvas, k + 15 + 9 - w / 2, l + 4, Game.balloonValues[jjj[i]], 0, 0);
						}
						canvas.drawImage(Game.iconImage, k - w / 2 - 2, l, Game.balloonIcons[jjj[i]]*16+0, 16, 16, 16);
					}
				}
				if (Game.effectTimers[jjj[i]] > 0) {
					int k = Game.actorX[jjj[i]] / 10 - 8;
					int l = Game.actorY[jjj[i]] / 10 - 28 + Game.actorOffsetsY[jjj[i]];
					// Rise offset by effect timer. Timers past the table's end are clamped to its
					// last entry, 15.
					int hihu[] = { 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8,
							9, 10, 11, 12, 13, 14, 14, 15, 15 };
					int f = Game.effectTimers[jjj[i]];
					if (f >= hihu.length)
						f = hihu.length - 1;
					f = hihu[f];
					if (Game.effectTimers[jjj[i]] <= 3) {
						canvas.drawImage(Game.effectImage, k - (0) + 0, l - 4 - f, 0,
								0, 16, 9);
					} else if (Game.effectTimers[jjj[i]] <= 5) {
						canvas.drawImage(Game.effectImage, k - (20 - 16) / 2 + 0,
								l + 1 - f, 0, 10, 20, 4);
						canvas.drawImage(Game.effectImage, k + 0 + 4, l - 7
								+ 0 - f, 16, 0, 7, 7);
					} else if (Game.effectTimers[jjj[i]] <= 7) {
						canvas.drawImage(Game.effectImage, k - (16 - 16) / 2 + 0
								+ 4, l - 7 - 1 - f, 16, 0, 7, 7);
					} else {
						int x = 0;
						// Sideways wobble of -1, 0, 1, 0, changing every 5 timer ticks.
						if (Game.effectTimers[jjj[i]] / 5 % 4 == 0)
							x = -1;
						else if (Game.effectTimers[jjj[i]] / 5 % 4 == 1)
							x = 0;
						else if (Game.effectTimers[jjj[i]] / 5 % 4 == 2)
							x = 1;
						else if (Game.effectTimers[jjj[i]] / 5 % 4 == 3)
							x = 0;
						x = x + (k + 3);
						canvas.drawImage(Game.effectImage, x, l - 8 - f, 1, 16, 11, 10);
					}
				}
			}
			canvas.resetClip();
			Game.showMessage("", 14, 3);
			// A timer of -1 counts as showing, like any positive timer.
			if (Game.messageTimer > 0 || Game.messageTimer == -1) {
				if (Game.messageKind == 0)
					Game.showMessage(Game.messageText, 14, 3);
				else if (Game.messageKind == 1) {
					if (Game.currentStudent >= 0) {
						Game.showMessage(Game.groupLabel(Game.studentGroups[Game.currentStudent])+" "+Game.personName(Game.studentPersons[Game.currentStudent]), 14, 3);
					}
				} else if (Game.messageKind == 2){
					if (Game.currentStudent >= 0) {
						Game.showMessage(Game.groupLabel(Game.studentGroups[Game.currentStudent])+" "+Game.personName(Game.studentPersons[Game.currentStudent])+"|"+formatText("卒業後\u3000\u3000 <0>", localize(Game.careerNames[Game.studentCareers[Game.currentStudent]])), 14, 3);
					}
				}else if (Game.messageKind == 3) {
					if (Game.currentStudent >= 0) {
						canvas.setColor(60,100,200);
						canvas.drawString(""+Game.personName(Game.studentPersons[Game.currentStudent]), 120, 168, 2);
						if(Game.careerCounts[Game.studentCareers[Game.currentStudent]]==0) {
							canvas.setColor(255,30,30);
							canvas.drawString(formatSpec(",-2"), "初", 65, 184, 4);
						}
						canvas.setColor(30,30,30);
						canvas.drawString(""+Game.careerNames[Game.studentCareers[Game.currentStudent]], 66, 184);
						canvas.drawString(formatSpec(",+8"), joinUnit("万", Game.careerIncomes[Game.studentCareers[Game.currentStudent]]), 174, 184, 4);
					}
				}else if (Game.messageKind == 4) {
					if (Game.currentStudent >= 0) {
						if(Game.studentPassed[Game.currentStudent]==1) {
							canvas.setColor(30,30,255);
							canvas.drawString("合格でした!!", 120, 176, 2);
						}else {
							canvas.setColor(255,30,30);
							canvas.drawString("不合格でした…", 120, 176, 2);
						}
					}
				}
				
			}
			// Vertical offset that centres short text pages
			int kz = 0;
			// Three text lines per page. A page holding only its first line is pushed down 16 px,
			// one with two lines 8 px. The last page is left unshifted while a choice is pending.
			if (Game.textPage < (Game.textLineCount - 1) / 3 || Game.pendingChoice < 0) {
				if (Game.textLines[Game.textPage * 3 + 1] == "" && Game.textLines[Game.textPage * 3 + 2] == "")
					kz = 16;
				else if (Game.textLines[Game.textPage * 3 + 2] == "")
					kz = 8;
			}
			// Align 0 starts every line at the same x, centring the block on its widest line.
			// Otherwise each line is centred on its own.
			if (Game.textAlign == 0) {
				int w = 0;
				for (int i = 0; i < 3; i++) {
					if (w < g.stringWidth(Game.textLines[Game.textPage * 3 + i]))
						w = g.stringWidth(Game.textLines[Game.textPage * 3 + i]);
				}
				for (int i = 0; i < 3; i++) {
					// Light copy 1 px lower first, so the dark text on top gets a shadow.
					canvas.setColor(220, 240, 255);
					canvas.drawString(Game.textLines[Game.textPage * 3 + i], 120 - w / 2, (i + 4) * 16 + 108 + kz + 1
							- 12);
					canvas.setColor(30, 70, 170);
					canvas.drawString(Game.textLines[Game.textPage * 3 + i], 120 - w / 2, (i + 4) * 16 + 108 + kz
							- 12);
				}
			} else
				for (int i = 0; i < 3; i++) {
					canvas.setColor(220, 240, 255);
					canvas.drawString(Game.textLines[Game.textPage * 3 + i], 120, (i + 4) * 16 + 108 + kz + 1
							- 12, 2);
					canvas.setColor(30, 70, 170);
					canvas.drawString(Game.textLines[Game.textPage * 3 + i], 120, (i + 4) * 16 + 108 + kz
							- 12, 2);
				}
			if (Game.sceneType == 10) {
				if (Game.sceneStage == 0) {
					canvas.setColor(220, 240, 255);
					canvas.drawString(formatText("<0>が開催されています", localize(Game.eventNames[Game.currentEvent])), 120, 164+1, 2);
					canvas.setColor(30, 70, 170);
					canvas.drawString(formatText("<0>が開催されています", localize(Game.eventNames[Game.currentEvent])), 120, 164, 2);
				} else {
					canvas.setColor(220, 240, 255);
					canvas.drawString(formatText("<0>が終了しました", localize(Game.eventNames[Game.currentEvent])), 120, 164+1, 2);
					canvas.setColor(30, 70, 170);
					canvas.drawString(formatText("<0>が終了しました", localize(Game.eventNames[Game.currentEvent])), 120,
							164, 2);
				}
				for (int i = 0; i < 3; i++) {
					// statBounce is clamped to the table range 0 to 11, so the number lifts up to
					// 5 px and settles back.
					int r[] = { 0, 1, 2, 3, 4, 5, 5, 4, 3, 2, 1, 0 };
					byte kb[] = new byte[3];
					kb[0] = (byte) r[Game.statBounce[i] < 0 ? 0 : ((Game.statBounce[i] >= r.length - 1) ? r.length - 1 : Game.statBounce[i])];
					canvas.drawImage(Game.iconImage, 42 + i * 56, 184, i * 16 + 0, 16, 16, 16);
					Game.drawNumber(canvas, 42 + i * 56 + 44, 189 - kb[0], Game.statGains[i], 0, 1);
				}
			}
			if (Game.sceneType == 18) {
				canvas.setColor(30, 70, 170);
				if (Game.messageKind == 0) {
					canvas.setColor(30, 70, 170);
					canvas.drawString(formatText("<0>が", Game.personName(Game.studentPersons[Game.actorStudents[0]])), 120, 168, 2);
					canvas.drawString(formatText("<0>へ告白", Game.personName(Game.studentPersons[Game.actorStudents[1]])), 120, 184, 2);
				}
				if (Game.messageKind == 1) {
					if(Game.confessionResult==1) {
						canvas.setColor(30, 70, 170);
						canvas.drawString(formatText("<0>に", Game.personName(Game.studentPersons[Game.actorStudents[0]])), 120, 168, 2);
						canvas.drawString("恋人ができました!!", 120, 184, 2);
					}else {
						canvas.setColor(30, 70, 170);
						canvas.drawString(formatText("<0>が", Game.personName(Game.studentPersons[Game.actorStudents[0]])), 120, 168, 2);
						canvas.drawString("フラれてしまいました…", 120, 184, 2);
					}
				}
			}
			if (Game.progressTotal > 0) {
				if (Game.currentEvent >= 0) {
					kz = 0;
					for (int i = 0; i < 5; i++) {
						// Counts the raised stats. A single row starts lower, at 168, than several
						// rows, at 160.
						if (Game.eventEffects[Game.currentEvent][i] > 0)
							kz++;
					}
					int hih = (kz == 1 ? 168 : 160);
					int hi = 0;
					for (int i = 0; i < 5; i++) {
						if (Game.eventEffects[Game.currentEvent][i] > 0) {
							canvas.drawImage(Game.iconImage, 38, hih + hi * 16, i * 23
									+ 0, 32, 23, 13);
							// Actor 0 is skipped; stat numbers sit at the x of actors 1 and up
							// that have a student. Before progressTotal + 20 the changes rise into
							// view. From +20 to +30 nothing is drawn. After that the final stats
							// are shown.
							for (int j = 0; j < Game.actorCount - 1; j++)
								if (Game.actorStudents[j + 1] >= 0)
									if ((Game.progress >= Game.progressTotal + 20 && Game.progress <= Game.progressTotal + 30))
										; // pause between the rising values and the final stats
									else if (Game.progress >= Game.progressTotal + 30) {
										Game.drawNumber(canvas, Game.actorX[j + 1] / 10, hih + 2 + hi
												* 16, Game.personStat(Game.studentPersons[Game.actorStudents[j + 1]], i), 0, -1, 1);
									} else {
										// Each rise counter step reveals 2 px of the number
										// through a clip that grows from the bottom, capped at the
										// 12-px row height.
										int y = Game.riseCounters[j + 1][i] * 2;
										if (y > 12)
											y = 12;
										canvas.setClip(0, hih + 2 + hi * 16 + 12 - y,
												240, y);

										if (Game.statChanges[Game.actorStudents[j + 1]][i] != 0) {
											Game.drawNumber(canvas, Game.actorX[j + 1] / 10, hih + 2
													+ hi * 16 + 12 - y,
													Game.statChanges[Game.actorStudents[j + 1]][i], 2, -1);
										}
										canvas.resetClip();
									}
							hi++;
						}
					}
					canvas.setColor(60, 100, 200);
					if (Game.progress < Game.progressTotal + 20) {
						canvas.drawImage(Game.gaugeImage, 69, 196, 0, 102, 102, 9);
						canvas.drawImage(
								Game.gaugeImage,
								69,
								196 + 1,
								0,
								111,
								((Game.progress > Game.progressTotal ? Game.progressTotal : Game.progress) * 102) / Game.progressTotal, 8);
					} else if ((Game.progress >= Game.progressTotal + 20 && Game.progress <= Game.progressTotal + 30))
						;
					else if (Game.progress >= Game.progressTotal + 30) {
						// The result line slides in 2 px per progress tick, starting at 2 and
						// capped at 16. The clip below hides the part not yet revealed.
						int dy = (Game.progress - (Game.progressTotal + 30)) * 2 + 2;
						if (dy > 16)
							dy = 16;
						// Change of the class's average ability against the previous average
						int m = 0;
						int mx = 0;
						// Average of the five stats summed per member, using integer division.
						// Empty slots (< 0) are skipped, and with no members the sum is divided by
						// 1. This loop leaves Game.currentStudent set to the last counted member.
						for (int i = 0; i < Game.classSizes[Game.selectedClass]; i++)
							if (Game.classMembers[Game.selectedClass][i] >= 0) {
								Game.currentStudent = Game.classMembers[Game.selectedClass][i];
								for (int j = 0; j < 5; j++)
									m += Game.personStat(Game.studentPersons[Game.currentStudent], j);
								mx++;
							}
						m /= (mx > 0 ? mx : 1);
						m -= Game.previousAverage;
						canvas.setClip(0, 209 - dy, 240, dy);
						if (m == 0) {
							canvas.setColor(30, 30, 30);
							canvas.drawString("平均学力の変化はありません", 120, 221-dy-12, 2);
						} else {
							canvas.setColor(30, 30, 30);
							canvas.drawString("クラスの平均学力", 60, 221-dy-12);
							canvas.drawImage(Game.uiImage
									, 177, 214-dy, 0, 138, 15, 16);
							Game.drawNumber(canvas, 176, 211-dy,
									m, 0, 1);
						}
						canvas.resetClip();
					}
				} else if (Game.currentTask >= 0) {
					canvas.setColor(60, 100, 200);
					if (Game.resultShown == 0) {
						if (Game.progress < Game.progressTotal)
							canvas.drawString(formatText("『<0>』の試験中", localize(Game.taskNames[Game.currentTask][Game.taskLevels[Game.currentTask]])), 120, 169, 2);
						else if (Game.progress < Game.progressTotal + 20)
							canvas.drawString("挑戦終了", 120, 169, 2);
						else
							canvas.drawString("結果の発表です…", 120, 169, 2);
					} else {
						if (Game.taskPassed == 1) {
							canvas.setColor(30, 30, 30);
							canvas.drawString("おめでとう!!合格です!!", 120, 169, 2);
						} else {
							canvas.setColor(255, 30, 30);
							canvas.drawString("不合格でした", 120, 169, 2);
						}
					}
					canvas.drawImage(Game.gaugeImage, 69, 188, 0, 102, 102, 9);
					canvas.drawImage(
							Game.gaugeImage,
							69,
							189,
							0,
							111,
							((Game.progress > Game.progressTotal ? Game.progressTotal : Game.progress) * 102) / Game.progressTotal, 8);
				} else if (Game.currentLesson >= 0)
					if (Game.progress == 0) {
						canvas.drawString("挑戦する", 120, 169, 2);
					} else {
						canvas.drawImage(Game.gaugeImage, 69, 188, 0, 102, 102, 9);
						canvas.drawImage(
								Game.gaugeImage,
								69,
								188 + 1,
								0,
								111,
								((Game.progress > Game.progressTotal ? Game.progressTotal : Game.progress) * 102) / Game.progressTotal, 8);
					}
			}
			// Blinks every 6 frames once the scene is past its first stage.
			if (Game.sceneStage > 0 && Game.frameCount / 6 % 2 == 0) {
				canvas.drawImage(Game.uiImage, 208, 213, 60, 0, 6, 3);
			}
			SpriteDrawer.clear();
		}
		if (Game.screen == 35) {
			// Newspaper pages hold six lines each. For example, 13 lines give 3 pages.
			Game.drawTitle(canvas, 192, 186, 11, localize("校内新聞") + " " + (Game.textPage + 1) + "/"
					+ ((Game.textLineCount - 1) / 6 + 1));
			SpriteDrawer.clear();
			canvas.drawImage(Game.uiImage, 34 - Game.frameCount / 4 % 3, 44, 20, 0, 4, 8);
			canvas.drawImage(Game.uiImage, 202 + Game.frameCount / 4 % 3, 44, 16, 0, 4, 8);
			SpriteDrawer.addArrow(canvas, 34 - Game.frameCount / 4 % 3, 47, ImageIds.ids[0], 3, 16);
			SpriteDrawer.addArrow(canvas, 202 + Game.frameCount / 4 % 3, 47, ImageIds.ids[0], 1, 18);
			canvas.drawImage(Game.gaugeImage, 27, 61, 0, 119, 186, 28);
			canvas.setColor(60, 100, 200);
			canvas.drawString(Game.headline, 120, 68, 2);
			Game.drawFrame(canvas, 31, 90, 209, 216);
			canvas.setColor(0, 0, 60);
			for (int i = 0; i < 6; i++)
				if (Game.textLineCount > Game.textPage * 6 + i)
					canvas.drawString(formatSpec(",-2"), Game.textLines[Game.textPage * 6 + i], 42, 114 + i
							* 18 - 12);
		}
		if (Game.screen == 37) {
			Game.drawTitle(canvas, 220, 170, 11, "進学就職試験の結果");
			Game.drawFrame(canvas, 17, 85, 219, 195);
			if (Game.listCursor != scrollLimit - scrollBase || Game.scrollOffset != scrollBase) {
				scrollBase = Game.scrollOffset;
				scrollLimit = Game.listCursor + scrollBase;
			}
			SpriteDrawer.addWidget(canvas, 12, 219, 86, 3, 107, 0x040000, LayoutOptions.of(
					new int[] { Game.listCount, 6, 0x020000 }).step(4));
			canvas.setColor(159, 189, 255);
			canvas.fillRect(24, 106 + Game.listCursor * 16 - 13, 189, 14);
			canvas.setColor(60, 100, 200);
			canvas.drawString("進路", 114, 70);
			canvas.drawString("結果", 208, 70, 4);
			if (Game.listCursor != scrollLimit - scrollBase || Game.scrollOffset != scrollBase) {
				scrollBase = Game.scrollOffset;
				scrollLimit = Game.listCursor + scrollBase;
			}
			for (int i = 0; i < 6; i++) {
				canvas.setColor(30, 30, 30);
				if (Game.scrollOffset + i < Game.listCount) {
					int student = Game.listItems[Game.scrollOffset + i];
					SpriteDrawer.addWidget(canvas, 11, 24, 106 + i * 16 - 13, 189, 14, 0x020000 | (scrollBase + i), LayoutOptions
							.of().insets(20, 20, 0, 0));
					// Crops the character to a 16x18 icon inside its row.
					canvas.setClip(27, 94 + i * 16 - 13 + 12 - 4, 16, 18);
					Game.drawCharacter(canvas, 27, 94 + i * 16 - 13 + 12 - 4, Game.studentLooks[student], Game.studentPalette(student), 3);
					canvas.resetClip();
					canvas.setColor(30, 30, 30);
					// Name and career are each clipped to a 66-px column so long text cannot
					// overlap the next column.
					canvas.setClip(44, 0, 66, 240);
					canvas.drawString(formatSpec("11,-2,+1"), Game.displayNames[Game.studentPersons[student]], 48, 106 + i * 16 - 12);
					canvas.setClip(112, 0, 66, 240);
					canvas.drawString(formatSpec("11,,+1"), localize(Game.careerNames[Game.studentCareers[student]]), 114, 106 + i * 16 - 12);
					canvas.resetClip();
					if (Game.studentPassed[student] == 1) {
						if (isWideLayout())
							canvas.drawImage(Game.uiImage, 186, 106 + i * 16 - 11, 73, 179, 21, 11);
						else
							canvas.drawImage(Game.uiImage, 181, 106 + i * 16 - 11, 73, 179, 26, 11);
					} else if (isWideLayout())
						canvas.drawImage(Game.uiImage, 180, 106 + i * 16 - 11, 95, 179, 31, 11);
					else
						canvas.drawImage(Game.uiImage, 191, 106 + i * 16 - 11, 100, 179, 20, 11);
				}
			}
			canvas.setColor(30, 30, 30);
			// The pass rate is shown only when there are results.
			if (Game.listCount > 0)
				canvas.drawString(formatText("合格率 <0>％", Game.passRate), 212, 198, 4);
		}
	}
}
