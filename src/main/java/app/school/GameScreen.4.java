package app.school;

import core.GameCore;
import draw.SpriteDrawer;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import kairo.android.util.StringTokenizer;
import kairo.android.view.panel.Board;

/**
 * Screen that draws facility details and lists. It reads most of its data from static GameState
 * fields.
 */
public final class GameScreen extends BaseScreen {
	
	protected final static String optionLabels[][] = {
		{ "描画優先", "速度優先" },
		{ "高速", "普通" },
		{},
		{},
		{ "円", "ドル" },
		{ "自動", "固定" },
	};

	protected Board bottomBoard = new Board();
	
	public boolean finished;

	public int pageIndex;
	public int pageIndex2 = 0;
	private GameCore resources;
	int tick = 0;

	// 表示中のリストの先頭位置
	private int listTop;
	private int titleWidth;
	private int flagB;
	private int flagC;
	private String title;
	private String[] items;
	
	/**
	 * Draws the facility info screen (screenId 11) and the list screens (screenId 12) from
	 * GameState. The two ifs are independent, and screenId is read at each. The method also writes
	 * GameState, rebuilding assignedSpots and setting currentPerson.
	 */
	private void drawScreen3(final Graphics g)
	{
		Font font = g.getFont();

		// ----- 【施設の情報】
		if (GameState.screenId == 11)
		{
			// Progress marker. The last value reached shows which drawing stage was running.
			debugStep = 11100;
			// The list is rebuilt from scratch on every frame. The count must be reset first or it
			// would keep growing. assignedSpots needs room for up to spotCount entries, and only
			// entries with a positive facilitySpots value are kept.
			GameState.assignedSpotCount = 0;
			for (int k = 0; k < GameState.spotCount; k++)
			{
				if (GameState.facilitySpots[GameState.selectedFacility][k] > 0)
				{
					GameState.assignedSpots[GameState.assignedSpotCount++] = k;
				}
			}

			GameState.drawWindow(g, 220, 170, 11, "施設の情報");
			
			debugStep = 11110;
			// listTop and titleWidth cache the view this panel last saw. titleWidth holds the
			// absolute row index (cursorRow + listTop), so the pair is re-synced whenever the page
			// top moves or the cursor row no longer matches that stored index.
			if (((GameState.cursorRow != (titleWidth - listTop))) || (GameState.pageTop != listTop))
			{
				listTop = GameState.pageTop;
				titleWidth = GameState.cursorRow + listTop;
			}

			// 正門と道がつながっていない場合
			int bf = 0;
			debugStep = 11115;
			// bf marks the road warning. It applies only on page 0 and only for types whose kind
			// is not 5, and only when both road links of the facility are negative. While it is
			// set, each branch below skips its own text on the y=198 line so the warning is not
			// overdrawn.
			if ((GameState.pageTop == 0) && (GameState.typeKind[GameState.facilityType[GameState.selectedFacility]] != 5)
				&& (GameState.roadLinks[GameState.selectedFacility][0] < 0 && GameState.roadLinks[GameState.selectedFacility][1] < 0))
			{
				g.setColor(255, 30, 30);
				g.drawString("正門と道がつながっていません", 120, 198, 2);
				bf = 1;
			}
			debugStep = 11120;
			if (GameState.typeKind[GameState.facilityType[GameState.selectedFacility]] == 5)
			{
				debugStep = 11130;
				GameState.drawPanel(g, 17, 85, 219, 195);
				SpriteDrawer.drawControl(g, 12, 219, 85, 3, 108, 1048576,
						kairo.android.param.Params.of(new int[] { 1, 1, 0 }));
				
				int dx = 0;
				// A facing of 1 shifts the sprite 15 px right and a facing of 2 shifts it 15 px
				// left. Any other facing is drawn unshifted.
				if (GameState.typeFacing[GameState.facilityType[GameState.selectedFacility]] == 1)
				{
					dx = 15;
				} else if (GameState.typeFacing[GameState.facilityType[GameState.selectedFacility]] == 2)
				{
					dx = -15;
				}
				GameState.drawFacility(g, 90 + dx, 124, GameState.facilityType[GameState.selectedFacility]);
				
				g.setColor(60, 100, 200); // 青
				g.drawString(GameState.facilityName(GameState.selectedFacility), 120, 70, 2);
				g.setColor(30, 30, 30); // 黒
				g.drawString("近くを通る人にリラックス", 120, 158, 2);
				g.drawString("効果をもたらす可能性がある", 120, 174, 2);
				
				if (bf == 0)
				{
					g.setColor(60, 100, 200);
					g.drawString("毎月の維持費", 32, 198);

					g.setColor(30, 30, 30); // 黒
					// A zero upkeep is shown as "なし" rather than a zero amount.
					if (GameState.typeUpkeep[GameState.facilityType[GameState.selectedFacility]] == 0)
					{
						g.drawString("なし", 208, 198, 4);
					} else {
						g.drawString(formatYen(GameState.typeUpkeep[GameState.facilityType[GameState.selectedFacility]]), 208, 198, 4);
					}
				}
				
			} else if (GameState.typeKind[GameState.facilityType[GameState.selectedFacility]] == 6) {
				// ----- 【正門・裏門】
				debugStep = 11150;
				GameState.drawPanel(g, 17, 85, 219, 195);
				SpriteDrawer.drawControl(g, 12, 219, 85, 3, 106, 1048576,
						kairo.android.param.Params.of(new int[] { 1, 1, 0 }));
				
				g.setColor(60, 100, 200); // 青
				if (GameState.mainGate == GameState.selectedFacility)
				{
					g.drawString(format("<0> 正門", GameState.schoolName), 120, 70, 2);
				} else {
					g.drawString(format("<0> 裏門", GameState.schoolName), 120, 70, 2);
				}
				
				int dx = 0;
				if (GameState.typeFacing[GameState.facilityType[GameState.selectedFacility]] == 1)
				{
					dx = 15;
				} else if (GameState.typeFacing[GameState.facilityType[GameState.selectedFacility]] == 2)
				{
					dx = -15;
				}
				GameState.drawFacility(g, 90 + dx, 129, GameState.facilityType[GameState.selectedFacility]);
				
				g.setColor(30, 30, 30); // 黒
				g.drawString("人々が登下校に使います", 120, 170, 2);

				g.setColor(60, 100, 200); // 青
				// For this kind the label is drawn only when there is an upkeep amount. A zero
				// upkeep shows "なし" on its own.
				if (bf == 0)
				{
					if (GameState.typeUpkeep[GameState.facilityType[GameState.selectedFacility]] == 0)
					{
						g.drawString("なし", 208, 198, 4);
					} else {
						g.setColor(60, 100, 200);
						g.drawString("毎月の維持費", 32, 198);

						g.drawString(formatYen(GameState.typeUpkeep[GameState.facilityType[GameState.selectedFacility]]), 208, 198, 4);
					}
				}
			} else if (GameState.typeGroup[GameState.facilityType[GameState.selectedFacility]] == 11) {
				// ----- 【職員室】
				GameState.drawPanel(g, 17, 85, 219, 195);
				SpriteDrawer.drawControl(g, 12, 219, 86, 3, 106, 1048576,
						kairo.android.param.Params.of(new int[] { 1, 1, 0 }));

				g.setColor(60, 100, 200); // 青
				g.drawString(GameState.schoolName + " " + localize(GameState.typeNames[GameState.facilityType[GameState.selectedFacility]]),
						120, 70, 2);
				// The clip is one pixel larger than the 78 px frame on each side, so the sprite's
				// edge pixels are kept.
				g.setClip(25 - 1, 94 - 1, 78 + 2, 94);
				g.setColor(225, 230, 255); // 空色
				GameState.drawFacility(g, 34, 149, GameState.facilityType[GameState.selectedFacility]);
				g.resetClip();

				g.setColor(159, 189, 255);
				// Staff rows are 19 px apart. Row 0 is highlighted at y 96. The arrow shifts 0 to
				// 2 px, changing every 6 frames.
				g.fillRect(112, 90 + (GameState.cursorRow + 1) * 19 - 12 - 1, 100, 14);
				g.drawImage(GameState.uiImage, 208 + GameState.frameCount / 6 % 3, 90
						+ (GameState.cursorRow + 1) * 19 - 12 + 1, 66, 0, 16, 10);

				for (int k = 0; k < GameState.staffSlots[GameState.selectedFacility]; k++)
				{
					// A negative staff entry is an empty slot. currentPerson is shared state that
					// is set before drawPerson reads it.
					if (GameState.facilityStaff[GameState.selectedFacility][k] >= 0)
					{
						GameState.currentPerson = GameState.facilityStaff[GameState.selectedFacility][k];

						g.setClip(117, 90 + (k + 1) * 19 - 12 - 5, 16, 18);
						GameState.drawPerson(g, 117, 90 + (k + 1) * 19 - 12 - 5,
								GameState.personBody[GameState.currentPerson],
								GameState.personPose(GameState.currentPerson), 3, GameState.personColor[GameState.currentPerson]);
						g.resetClip();
						g.setColor(30, 30, 30); // 黒
						g.drawString(GameState.personNames[GameState.personProfile[GameState.currentPerson]], 136, 90
								+ (k + 1) * 19 - 12);
					} else {
						g.setColor(96, 96, 96); // 灰
						g.drawString("空き", 140, 90 + (k + 1) * 19 - 12);
					}
				}
				// All five row buttons are drawn whatever staffSlots is. The fifth button sits at
				// y 172, on the same line as the hire text at y 173.
				for (int k = 0; k < 5; k++)
				{
					SpriteDrawer.drawButton(g, 3, 112, 90 + (k + 1) * 19 - 12 - 1, 100,
							14, 0x20000 | k);
				}

				g.setColor(30, 30, 30); // 黒
				g.drawString("教員を新規採用", 120, 173);

				if (bf == 0)
				{
					g.setColor(60, 100, 200); // 青
					g.drawString("教職員の入れ替えが出来ます", 120, 198, 2);
				}				
			} else if ((GameState.typeYields[GameState.facilityType[GameState.selectedFacility]][0] > 0)) {
				GameState.drawPanel(g, 17, 85, 219, 195);
				SpriteDrawer.drawControl(g, 12, 219, 86, 3, 108, 262144,
						kairo.android.param.Params.of(new int[] { 2, 1, 0x20000 }));
				
				if (GameState.pageTop == 0) {
					g.setClip(25, 95, 79, 62);

					int dx = 0;
					if (GameState.typeFacing[GameState.facilityType[GameState.selectedFacility]] == 1)
					{
						dx = 15;
					} else if (GameState.typeFacing[GameState.facilityType[GameState.selectedFacility]] == 2)
					{
						dx = -15;
					}
					GameState.drawFacility(g, 34 + dx, 127, GameState.facilityType[GameState.selectedFacility]);
					g.resetClip();
					
					g.setColor(60, 100, 200);
					g.drawString(GameState.facilityName(GameState.selectedFacility), 24, 70);

					String tx = format("<0>人/年", GameState.yearlyUsers[GameState.selectedFacility]);
					// The "利用" label is shown only if the name plus the count leaves at least 30
					// px of the 188 px line. For example, a combined width of 150 gives 188 - 156
					// = 32, so the label is shown.
					if (188 - (font.stringWidth(GameState.facilityName(GameState.selectedFacility) + tx) + 6) >= 30) {
						g.setColor(60, 100, 200);
						g.drawString("利用", 212 - font.stringWidth(tx) - 6, 70, 4);
					}
	
					g.setColor(30, 30, 30); // 黒
					g.drawString(tx, 212, 70, 4);

					g.setColor(60, 100, 200);
					g.drawString("青春ﾎﾟｲﾝﾄ", 116, 93);
					
					// The number is drawn at x 192 on compact layouts and at x 204 otherwise.
					GameState.drawNumber(g, (isCompact() ? 0 : 12) + 192, 95, GameState.youthPoints(GameState.selectedFacility), 0, -1, 1);

					g.setColor(60, 100, 200);
					g.drawString("維持費", 116, 118);
					g.setColor(30, 30, 30); // 黒
					g.drawString(withUnit("\\", GameState.typeUpkeep[GameState.facilityType[GameState.selectedFacility]]), 212, 118, 4);

					g.setColor(60, 100, 200);
					g.drawString("成長", 116, 138);

					// The gauge track is 94 px wide, with a 1 px end cap at x 210.
					g.drawImage(GameState.uiImage, 116, 155, 0, 115, 94, 5);
					g.drawImage(GameState.uiImage, 116 - 1 + 95, 155, 0, 115, 1, 5);

					int sp = 0;
					if (GameState.growthMax[GameState.selectedFacility] > 0) {
						// The fill width scales growthNow to the 94 px gauge. For example, 30 of
						// 60 gives 47 px and "50%". The growthMax > 0 guard avoids a division by
						// zero; in that case sp stays 0 and no fill is drawn.
						sp = GameState.growthNow[GameState.selectedFacility] * 100 / GameState.growthMax[GameState.selectedFacility];
						g.drawImage(GameState.uiImage, 116, 155, 0, 120, GameState.growthNow[GameState.selectedFacility]
								* 94 / GameState.growthMax[GameState.selectedFacility], 5);
					}

					g.setColor(30, 30, 30); // 黒
					g.drawString(sp + "%", 212, 138, 4);
	
					g.setColor(60, 100, 200);
					if (bf == 0)
					{
						if (GameState.typeGroup[GameState.facilityType[GameState.selectedFacility]] == 10)
						{
							g.drawString("周囲の環境によって何かが育つ", 120, 198, 2);
						} else {
							GameState.wrapText(GameState.typeDescriptions[GameState.facilityType[GameState.selectedFacility]], 16, 2);
							g.drawString(GameState.wrappedLines[0], 120, 174, 2);
							g.drawString(GameState.wrappedLines[1], 120, 198, 2);
						}
					}
	
					if (GameState.typeGroup[GameState.facilityType[GameState.selectedFacility]] == 10) {
						g.setColor(60, 100, 200);
						g.drawString("最近の収穫", 32, 173);

						int sx = 105 - 1;
						for (int k = 0; k < 5; k++)
						{
							g.setColor(60, 100, 200);
							g.fillRect(sx + k * 22, 169 - 1, 19, 18);
							g.setColor(253, 247, 242);
							g.fillRect(sx + k * 22 + 1, 169, 17, 16);
							if (GameState.recentHarvests[GameState.selectedFacility][k] >= 0)
							{
								byte f = GameState.recentHarvests[GameState.selectedFacility][k];
								// The icon sheet holds 15 cells of 16 px per row, starting at y
								// 37. For example, icon 17 is taken from x 32, y 53. A negative
								// recent-harvest entry marks an empty slot, which is left as a
								// bare frame.
								g.drawImage(GameState.images[13], sx + k * 22 + 2, 169, (GameState.plantIcons[f] % 15)
										* 16, (GameState.plantIcons[f] / 15) * 16 + 37,
										16, 16);
							}
						}
					}

				} else if (GameState.pageTop == 1) {

					if (GameState.typeGroup[GameState.facilityType[GameState.selectedFacility]] == 10) {
						g.setColor(60, 100, 200);
						g.drawString("収穫できる植物と金額", 120, 70, 2);

						for (int lp0 = 0; lp0 < GameState.plantCount; lp0++)
						{
							if (GameState.plantStatus[lp0] >= 2)
							{
								// The plant grid fills columns of 5 rows, with columns 96 px apart
								// and rows 19 px apart. For example, plant 7 lands at x 128, y
								// 132. Only plants with status 2 or more are shown.
								g.drawImage(GameState.images[13], 32 + (lp0 / 5) * 96,
										94 + (lp0 % 5) * 19,
										(GameState.plantIcons[lp0] % 15) * 16,
										(GameState.plantIcons[lp0] / 15) * 16 + 37, 16,
										16);
								if (GameCore.getInstance().config.options[13] == 1)
								{
									GameState.drawAmount(g, 32 + (lp0 / 5) * 96 + 74,
											94 + (lp0 % 5) * 19 + 4,
											GameState.plantPrices[lp0], 1);
								} else {
									GameState.drawDigits(g, 32 + (lp0 / 5) * 96 + 74,
											94 + (lp0 % 5) * 19 + 4,
											GameState.plantPrices[lp0], 1, 1);
								}
							}
						}

						g.drawString("今期の収穫高", 28, 198);
						g.setColor(30, 30, 30); // 黒
						g.drawString(format("<0>回", GameState.harvestCount[GameState.selectedFacility]), 118, 198);

						g.drawString(formatYen(GameState.harvestTotal[GameState.selectedFacility]), 212, 198, 4);

					} else if (GameState.typeKind[GameState.facilityType[GameState.selectedFacility]] == 7) {
						g.setColor(60, 100, 200);
						g.drawString("最近の収穫", 32, 70);

						// Every row on this page uses the type's first produce icon. Only the
						// amounts differ per row, taken from harvestValues.
						short f = GameState.typeProduce[GameState.facilityType[GameState.selectedFacility]][0];

						for (int lp0 = 0; lp0 < 5; lp0++)
						{
							if (GameState.recentHarvests[GameState.selectedFacility][lp0] >= 0)
							{
								g.drawImage(GameState.images[13], 32, 94 + lp0 * 19 + 1 - 2 + 1,
										(f % 15) * 16,
										(f / 15) * 16 + 37, 16, 16);
								if (GameCore.getInstance().config.options[13] == 1)
								{
									GameState.drawAmount(g, 32 + 84, 94 + lp0 * 19 + 1 + 4,
											GameState.harvestValues[GameState.selectedFacility][lp0], 1);
								} else {
									GameState.drawDigits(g, 32 + 84, 94 + lp0 * 19 + 1 + 4,
											GameState.harvestValues[GameState.selectedFacility][lp0], 1, 1);
								}
							}
						}

						g.drawString("今期の収穫高", 28, 198);
						g.setColor(30, 30, 30); // 黒
						g.drawString(format("<0>回", GameState.harvestCount[GameState.selectedFacility]), 118, 198);

						g.drawString(formatYen(GameState.harvestTotal[GameState.selectedFacility]), 212, 198, 4);

						g.setColor(60, 100, 200);
						g.drawString(format("<0>で", localize(GameState.typeNames[GameState.facilityType[GameState.selectedFacility]])), 170, 102, 2);
						g.drawString("収穫された", 170, 121, 2);
						g.drawString("歴代最高額", 170, 140, 2);

						GameState.drawCharacter(g, 126, 155, 0, GameState.characterLooks[0][0], 15);

						g.drawImage(GameState.images[13], 135, 161, (f % 15) * 16,
								(f / 15) * 16 + 37, 16, 16);
						if (GameCore.getInstance().config.options[13] == 1)
						{
							GameState.drawAmount(g, 208, 167, GameState.harvestBest[GameState.selectedFacility], 1);
						} else {
							GameState.drawDigits(g, 208, 167, GameState.harvestBest[GameState.selectedFacility], 1,
									1);
						}
					}
				}
			} else {
				
				// ----- 【教室 他】
				
				GameState.drawPanel(g, 17, 85, 219, 195);
				// Page count for the slider is two fixed pages plus one page per six spots. Java
				// division truncates toward zero, so 0 spots gives (-1)/6 = 0 and 3 pages, 6 spots
				// gives 3 pages, and 7 spots gives 4 pages.
				SpriteDrawer.drawControl(g, 12, 219, 86, 3, 108, 262144,
						kairo.android.param.Params.of(new int[] { ((GameState.assignedSpotCount - 1) / 6) + 3,
								1, 0x20000 }));
	
				if (GameState.pageTop == 0) {
					g.setColor(60, 100, 200);
					g.drawString(textStyle("11,,+1"), format("<0> Lv.<1>", GameState.facilityName(GameState.selectedFacility) + "\t"
							+ (int) GameState.typeLevel[GameState.facilityType[GameState.selectedFacility]]), 24, 70);
					String tx = format("<0>人/年", GameState.yearlyUsers[GameState.selectedFacility]);
	
					if (188 - (font.stringWidth(GameState.facilityName(GameState.selectedFacility) + tx) + 6) >= 30) {
						g.setColor(60, 100, 200);
						g.drawString(textStyle("11,,+1"), "利用", 212 - font.stringWidth(tx) - 6, 70, 4);
					}
	
					g.setColor(30, 30, 30); // 黒
					g.drawString(textStyle("11,+6,+1"), tx, 24 + 188, 70, 4);

					g.setClip(25, 95, 79, 62);

					int dx = 0;
					if (GameState.typeFacing[GameState.facilityType[GameState.selectedFacility]] == 1)
					{
						dx = 15;
					} else if (GameState.typeFacing[GameState.facilityType[GameState.selectedFacility]] == 2)
					{
						dx = -15;
					}
					GameState.drawFacility(g, 34 + dx, 127, GameState.facilityType[GameState.selectedFacility]);
					g.resetClip();

					g.setColor(60, 100, 200);
					g.drawString("青春ﾎﾟｲﾝﾄ", 116, 93);
					GameState.drawNumber(g, (isCompact() ? 0 : 12) + 192, 95, GameState.youthPoints(GameState.selectedFacility), 0, -1, 1);

					g.setColor(248, 204, 183); // 肌色
					g.fillRect(135 - 27, 155 + 4, 1, 15 * 2);

					int k;
					for (k = 0; k < 4; k++)
					{
						g.setColor(60, 100, 200);
						g.drawString("" + GameState.statNames[k], 136, 122 - 12 + k * 16);

						g.drawImage(GameState.iconImage, 116, 122 - 14 + k * 16, k * 16, 0,
								16, 16);

						// starLevel is signed. A positive value draws that many stars from source
						// y 66, and a negative value draws -f stars from source y 76. Stars are 9
						// px apart.
						int f = GameState.starLevel(GameState.facilityStat(0, GameState.selectedFacility, k));

						if (f >= 0)
						{
							for (int lp0 = 0; lp0 < f; lp0++)
							{
								g.drawImage(GameState.uiImage, 165 + lp0 * 9, 107 + k * 16 + 6, 223, 66,
										8, 9);
							}
						} else {
							for (int lp0 = 0; lp0 < -f; lp0++)
							{
								g.drawImage(GameState.uiImage, 165 + lp0 * 9, 107 + k * 16 + 6, 223, 76,
										8, 9);
							}
						}
					}

					GameState.drawCharacter(g, 27 - 2, 154 + 5, 0, GameState.characterLooks[0][0], 3);

					if (bf == 0)
					{
						g.setColor(30, 30, 30); // 黒
						g.drawString(GameState.typeDescriptions[GameState.facilityType[GameState.selectedFacility]], 120, 198, 2);
					}
					
					if (GameState.typeLevel[GameState.facilityType[GameState.selectedFacility]] >= 5)
					{
						g.setColor(60, 100, 200); // 青
						g.drawString("", 28, 107 + 16 * k - 12, 4);
						g.setColor(60, 100, 200);
						// Both the max-level and next-level texts appear only when the type's
						// first threshold is positive. A type whose first threshold is zero shows
						// neither.
						if (GameState.levelThresholds[GameState.facilityType[GameState.selectedFacility]][0] > 0)
						{
							g.drawString("最高Lv", 44, 162);
							g.drawString("です", 44, 176);
						}
					} else {
						if (GameState.levelThresholds[GameState.facilityType[GameState.selectedFacility]][0] > 0)
						{
							g.setColor(60, 100, 200);
							g.drawString("次Lvまで", 44, 162);
							g.drawString("あと", 44, 176);
							g.setColor(30, 30, 30); // 黒
							// The remaining count is levelThresholds[type][level-1] minus
							// typeUsers. For example, level 2 with threshold 300 and 120 users
							// shows "180人". This relies on typeLevel being at least 1 here. Levels
							// of 5 and above take the branch above instead.
							g.drawString(format("<0>人", GameState.levelThresholds[GameState.facilityType[GameState.selectedFacility]][GameState.typeLevel[GameState.facilityType[GameState.selectedFacility]] - 1]
								- GameState.typeUsers[GameState.facilityType[GameState.selectedFacility]]), 102, 176, 4);
						}
					}
					g.setColor(159, 189, 255); // 空色(濃)

				} else if (GameState.pageTop == 1) {
					g.setColor(60, 100, 200);
					g.drawString(textStyle("11,,+1"), format("<0> Lv.<1>", GameState.facilityName(GameState.selectedFacility) + "\t"
							+ (int) GameState.typeLevel[GameState.facilityType[GameState.selectedFacility]]), 24, 70);
	
					String tx = format("<0>人/年", GameState.yearlyUsers[GameState.selectedFacility]);
	
					if (188 - (font.stringWidth(GameState.facilityName(GameState.selectedFacility) + tx) + 6) >= 30) {
						g.setColor(60, 100, 200);
						g.drawString(textStyle("11,,+1"), "利用", 212 - font.stringWidth(tx) - 6, 70, 4);
					}
	
					g.setColor(30, 30, 30); // 黒
					g.drawString(textStyle("11,+6,+1"), tx, 24 + 188, 70, 4);

					g.setClip(25, 95, 79, 62);
					
					int dx = 0;
					if (GameState.typeFacing[GameState.facilityType[GameState.selectedFacility]] == 1)
					{
						dx = 15;
					} else if (GameState.typeFacing[GameState.facilityType[GameState.selectedFacility]] == 2)
					{
						dx = -15;
					}
					GameState.drawFacility(g, 34 + dx, 127, GameState.facilityType[GameState.selectedFacility]);
					g.resetClip();

					g.setColor(60, 100, 200);
					g.drawString("先生が入ると", 126, 93);

					g.drawString("維持費", 122, 160);
					g.setColor(30, 30, 30); // 黒
					g.drawString(format("<0>/月", formatYen(GameState.typeUpkeep[GameState.facilityType[GameState.selectedFacility]])), 200, 176, 4);

					g.setColor(248, 204, 183); // 肌色
					g.fillRect(135 - 27, 155 + 4, 1, 15 * 2);

					for (int k = 0; k < 3; k++)
					{
						g.setColor(60, 100, 200);
						g.drawString("" + GameState.paramNames[k], 136 + 6, 122 - 12 + k * 16);

						g.drawImage(GameState.iconImage, 116 + 6, 122 - 14 + k * 16, k * 16,
								16, 16, 16);

						int f = GameState.facilityParam(0, GameState.selectedFacility, k);

						// A zero parameter is not drawn. Values of 10 or more use digit format 0,
						// and smaller values use format 2.
						if (f != 0)
						{
							if (GameState.facilityParam(0, GameState.selectedFacility, k) >= 10)
							{
								GameState.drawDigits(g, 190 + 10, 107 + k * 16 + 6,
										GameState.facilityParam(0, GameState.selectedFacility, k), 0, 1);
							} else {
								GameState.drawDigits(g, 190 + 10, 107 + k * 16 + 6,
										GameState.facilityParam(0, GameState.selectedFacility, k), 2, 1);
							}
						}
					}

					GameState.drawCharacter(g, 27 - 2, 154 + 5, 0, GameState.characterLooks[0][0], 3);

					if (bf == 0)
					{
						g.setColor(60, 100, 200);
					}

					if (GameState.typeLevel[GameState.facilityType[GameState.selectedFacility]] >= 5)
					{
						g.setColor(60, 100, 200); // 青
						if (GameState.levelThresholds[GameState.facilityType[GameState.selectedFacility]][0] > 0)
						{
							g.drawString("最高Lv", 44, 162);
							g.drawString("です", 44, 176);
						}
					} else {
						if (GameState.levelThresholds[GameState.facilityType[GameState.selectedFacility]][0] > 0)
						{
							g.setColor(60, 100, 200);
							g.drawString("次Lvまで", 44, 162);
							g.drawString("あと", 44, 176);
							g.setColor(30, 30, 30); // 黒
							g.drawString(format("<0>人", GameState.levelThresholds[GameState.facilityType[GameState.selectedFacility]][GameState.typeLevel[GameState.facilityType[GameState.selectedFacility]] - 1]
								- GameState.typeUsers[GameState.facilityType[GameState.selectedFacility]]), 102, 176, 4);
						}
					}
				} else {
					// ----- 【ｽﾎﾟｯﾄ指定】
					g.setColor(60, 100, 200);
					g.drawString("ｽﾎﾟｯﾄ名", 28, 70);
					g.drawString("ﾊﾟﾜｰｱｯﾌﾟ", 102, 70);

					g.setColor(30, 30, 30); // 黒

					for (int k = 0; k < 6; k++)
					{
						// Spot pages start at pageTop 2, six spots per page. pageTop 2 shows
						// assignedSpots[0..5] and pageTop 3 shows [6..11]. Slots past
						// assignedSpotCount stay blank.
						if (((GameState.pageTop - 2) * 6 + k) < GameState.assignedSpotCount) {
	
							g
									.drawString(
											"" + GameState.spotNames[GameState.assignedSpots[(GameState.pageTop - 2) * 6 + k]],
											28, 106 - 12 + k * 16);
	
							int tx = 0;
							int f = GameState.assignedSpots[(GameState.pageTop - 2) * 6 + k];
							for (int lp0 = 0; lp0 < 3; lp0++)
							{
								// tx is a running x offset. Only nonzero parameters and nonzero
								// star levels get an icon: each parameter takes 30 px and each
								// stat 23 px, so the icons pack to the left.
								if (GameState.spotParams[f][lp0] != 0)
								{
									g.drawImage(GameState.iconImage, 102 + tx + 0, 106 - 15 + k * 16,
											lp0 * 16, 16, 16, 16);
									GameState.drawDigits(g, 102 + tx + 12 + 15, 106 + 6 - 15
											+ k * 16, GameState.spotParams[f][lp0], 2, 1);
									tx += 30;
								}
							}

							for (int lp0 = 0; lp0 < 4; lp0++)
							{
								int sp = GameState.starLevel(GameState.spotStats[f][lp0]);

								if (sp != 0) {
									g.drawImage(GameState.iconImage, 102 + tx + 0, 106 - 15 + k * 16,
											lp0 * 16, 0, 16, 16);

									if (sp >= 0) {
										// Stars stack upward, 7 px apart. Stat 0 uses a 9 px tall
										// source cell and the other stats use an 8 px one.
										for (int lp1 = 0; lp1 < sp; lp1++)
										{
											if (lp0 > 0) {
												g.drawImage(GameState.uiImage,
														102 + tx + 0 + 10, 106 + 8 - lp1 * 7 - 15 + k * 16,
														223, 66, 8, 8);
											} else {
												g.drawImage(GameState.uiImage,
														102 + tx + 0 + 10, 106 + 8 - lp1 * 7 - 15 + k * 16,
														223, 66, 8, 9);
											}
										}
									} else {
										for (int lp1 = 0; lp1 < -sp; lp1++)
										{
											if (lp0 > 0) {
												g.drawImage(GameState.uiImage,
														102 + tx + 0 + 10, 106 + 8 - lp1 * 7 - 15 + k * 16,
														223, 76, 8, 8);
											} else {
												g.drawImage(GameState.uiImage,
														102 + tx + 0 + 10, 106 + 8 - lp1 * 7 - 15 + k * 16,
														223, 76, 8, 9);
											}
										}
									}
	
									tx += 23;
								}
							}
						}
					}
					if (GameState.assignedSpotCount > 0)
					{
						g.drawString(format("上の <0>個のｽﾎﾟｯﾄに指定されてます",
								GameState.assignedSpotCount), 120, 198, 2);
					}
					if (GameState.assignedSpotCount == 0)
					{
						g.setColor(70, 50, 90);
						g.drawString("人気ｽﾎﾟｯﾄの指定はありません", 120, 94, 2);
					}
				}
			}
		}
		// --------------------
		// 【一覧】
		// --------------------
		if (GameState.screenId == 12)
		{
			// ----- TITLE
			{
				boolean arrowL = false;
				// Only the student list pages sideways through three pages, so only it gets the
				// side arrows. Its title shows listPage + 1 of 3.
				if (GameState.listMode == 0) {
					arrowL = true;
					GameState.drawWindow(g, 220, 170, 11, localize("生徒一覧") + " " + (GameState.listPage + 1)
							+ "/3");
				} else if (GameState.listMode == 3) {
					GameState.drawWindow(g, 220, 170, 11, "校内の施設一覧");
				} else if (GameState.listMode == 4) {
					GameState.drawWindow(g, 220, 170, 11, format("<0>一覧", localize(GameState.typeNames[GameState.selectedType])));
				} else if (GameState.listMode == 5) {
					GameState.drawWindow(g, 220, 170, 11, "教員一覧");
				} else if (GameState.listMode == 6) {
					GameState.drawWindow(g, 220, 170, 11, "青春ﾎﾟｲﾝﾄ" + "  ﾄｯﾌﾟ10");
				}
				
				// The arrows are hidden while input is locked. They move 0 to 2 px outward,
				// changing every 4 frames.
				if (arrowL && GameState.inputLock == 0) {
					SpriteDrawer.drawArrow(g, 30 - GameState.frameCount / 4
							% 3, 53, resources.assets.ids[0], 3,
							16);
					SpriteDrawer.drawArrow(g, 206 + GameState.frameCount / 4
							% 3, 53, resources.assets.ids[0], 1,
							18);
				}
			}
			
			// ----- リスト
			{
				GameState.drawPanel(g, 17, 85, 219, 195);
				
				if (GameState.inputLock == 0)
				{
					g.setColor(159, 189, 255);
					// The highlight is drawn only when input is unlocked. Its y is cursorRow × 16
					// + 93.
					g.fillRect(24, GameState.cursorRow * 16 + 106 - 13, 189, 14);
				}
				
				boolean lp = false;
				
				if (GameState.listMode == 0) {
					// ----- 生徒
					if (GameState.listPage == 0) {
						g.setColor(60, 100, 200);
						g.drawString("学年 ", 146, 70, 4);
						g.drawString("学力 ", 179, 70, 4);
						g.drawString(textStyle(",+6"), "友達 ", 212, 70, 4);
					} else if (GameState.listPage == 1) {
						int k;
						for (k = 0; k < 3; k++)
						{
							g.drawImage(GameState.headerImage, 54 + k * 42, 73, k * 20, 0, 19, 10);
						}
						// k is declared outside the loop, so it is 3 here. The fourth header is
						// therefore taken from source x 60 and drawn at x 193.
						g.drawImage(GameState.headerImage, 193, 73, k * 20, 0, 19, 10);
					} else if (GameState.listPage == 2) {
						g.setColor(60, 100, 200);
						g.drawString("希望進路", 48, 70);
						g.drawString("予想合格率", 114, 70);
						g.drawString("卒業", 212, 70, 4);
					}
					
					g.setColor(60, 100, 200);
					g.drawString("全校生徒", 184, 198, 4);

					g.setColor(30, 30, 30); // 黒
					g.drawString(format("<0>人", GameState.studentTotals[0]), 212, 198, 4);

					// Guards against a cursor sitting on an empty row past the end of the list.
					// The class is shown in red when the class id is a multiple of 10, the room is
					// -1, or the home is negative.
					if ((GameState.pageTop + GameState.cursorRow) < GameState.listSize) {
						g.setColor(30, 30, 30);
						g.drawString("所属", 28, 198);

						if ((GameState.studentClass[GameState.listItems[GameState.pageTop
								+ GameState.cursorRow]] % 10 != 0)
								&& (GameState.studentRoom[GameState.listItems[GameState.pageTop
								+ GameState.cursorRow]] != -1)
								&& (GameState.studentHome[GameState.listItems[GameState.pageTop
										+ GameState.cursorRow]] >= 0)) {
							g.setColor(30, 30, 30); // 黒
						} else {
							g.setColor(255, 30, 30); // 赤
						}

						g.drawString(GameState.className(GameState.studentClass[GameState.listItems[GameState.pageTop
								+ GameState.cursorRow]]), 58, 198);
					}
				} else if (GameState.listMode == 1) {
					if (GameState.listPage == 0) {
						g.setColor(60, 100, 200);
						g.drawString("合計", 28, 198);
						g.drawString("名前", 52, 70);

						g.setColor(30, 30, 30); // 黒
						g.drawString(format("<0>種類", GameState.listSize), 94, 198, 4);
					}
				} else if (GameState.listMode == 2) {
					if (GameState.listPage == 0) {
						g.setColor(60, 100, 200);
						g.drawString("名前", 52, 70);
						g.drawString("合計", 28, 198);

						g.setColor(30, 30, 30); // 黒
						g.drawString(format("<0>種類", GameState.listSize), 94, 198, 4);
					}
				} else if (GameState.listMode == 3) {
					// ----- 校内の施設
					if (GameState.listPage == 0) {
						g.setColor(60, 100, 200);
						g.drawString(textStyle("11,,+1"), "名前", 28, 70);
						g.drawString(textStyle("11,,+1"), "校内 ", 134, 70, 4);
						g.drawString(textStyle("11,+6,+1"), "維持費合計", 212, 70, 4);

						g.drawString("合計", 28, 198);
						int p0 = 0;
						for (int k = 0; k < GameState.listSize; k++)
						{
							p0 += GameState.typeUpkeep[GameState.listItems[k]];
						}
						g.setColor(30, 30, 30); // 黒
						g.drawString(formatYen(p0), 212, 198, 4);
						g.drawString(format("<0>種類", GameState.listSize), 58, 198);
					}
				} else if (GameState.listMode == 4) {
					// ----- 種類別の施設
					if (GameState.listPage == 0) {
						// lp enables the youth-point and yearly-user columns. It is cleared for
						// group 11 and for kinds 1, 5 and 6, and it stays false on any page other
						// than 0. Kind 1 shows a staff count instead.
						lp = true;

						if (GameState.typeGroup[GameState.selectedType] == 11
								|| GameState.typeKind[GameState.selectedType] == 1
								|| GameState.typeKind[GameState.selectedType] == 5 || GameState.typeKind[GameState.selectedType] == 6)
						{
							lp = false;
						}

						g.setColor(60, 100, 200);
						g.drawString("名前", 28, 70);

						if (lp == true)
						{
							g.drawString("青春", 158, 70, 4);
							g.drawString("年間利用", 212, 70, 4);
						}

						if (GameState.typeKind[GameState.selectedType] == 1)
						{
							g.drawString("所属人数", 212, 70, 4);
						}
						g.drawString("決定キーで施設に移動します", 120, 198, 2);
					}
				} else if (GameState.listMode == 5) {
					// ----- 教員一覧
					if ((GameState.pageTop + GameState.cursorRow) < GameState.listSize) {
						g.setColor(60, 100, 200);
						g.drawString("決定キーで詳細が見られます", 120, 198, 2);
					}
					g.setColor(60, 100, 200);
					g.drawString("名前", 48, 70);
					g.drawString("給料", 200, 70, 4);
				} else if (GameState.listMode == 6) {
					// ----- 青春ﾎﾟｲﾝﾄ
					g.setColor(60, 100, 200);
					g.drawString("名前", 28, 70);
					g.drawString("青春", 158, 70, 4);
					g.drawString("年間利用", 212, 70, 4);
					g.drawString("決定キーで施設に移動します", 120, 198, 2);
				}
				// Same re-sync as on the facility screen. It must run before the row loop below,
				// because each row's control id is built from listTop, so ids follow the absolute
				// item index rather than the visible row.
				if (GameState.cursorRow != (titleWidth - listTop) || GameState.pageTop != listTop)
				{
					listTop = GameState.pageTop;
					titleWidth = GameState.cursorRow + listTop;
				}
	
				for (int k = 0; k < 6; k++)
				{
					// Six visible rows are drawn. Rows past listSize are skipped, so a short list
					// leaves the rest of the panel empty.
					if ((GameState.pageTop + k) < GameState.listSize) {
						// 各行
						SpriteDrawer.drawControl(g, 11, 24, (106 - 13) + k * 16 - 1, 189, 16,
								0x20000 | (listTop + k), kairo.android.param.Params.create()
										.margins(20, 20, 0, 0));
						// 校内生徒リスト
						if (GameState.listMode == 0) {
							// The portrait is clipped to 16×18 so it cannot spill into
							// neighbouring rows. Its top, 89 + 16k, matches the draw position.
							g.setClip(27, 94 - 13 + 12 + k * 16 - 4, 16, 18);
		
							GameState.drawPerson(g, 27, 89 + 16 * k,
									GameState.personBody[GameState.listItems[GameState.pageTop + k]],
									GameState.personPose(GameState.listItems[GameState.pageTop + k]),
									3, GameState.personColor[GameState.listItems[GameState.pageTop + k]]);
							g.resetClip();
		
							if (GameState.listPage == 0) {
								if (GameState.studentHome[GameState.listItems[GameState.pageTop + k]] < 0) {
									g.setColor(255, 30, 30);
								} else {
									g.setColor(30, 30, 30);
								}
		
								g.drawString(GameState.personNames[GameState.personProfile[GameState.listItems[GameState.pageTop + k]]],
										48, 106 - 12 + k * 16);
		
								g
										.drawImage(
												GameState.uiImage,
												124,
												106 - 12 + 1 + k * 16,
												43,
												157 + (GameState.studentClass[GameState.listItems[GameState.pageTop + k]] / 10)
														* 11, isCompact() ? 18 : 21, 11);
								
								int sp = GameState.academicScore(GameState.personProfile[GameState.listItems[GameState.pageTop + k]], -1);
								// Scores of 300 or more use style 0 and lower scores use style 1.
								if (sp >= 300) {
									GameState.drawNumber(g, 178, 106 - 10 + k * 16, sp, 0, 1, 0);
								} else {
									GameState.drawNumber(g, 178, 106 - 10 + k * 16, sp, 0, 1, 1);
								}
		
								g.drawString(format("<0>人", GameState.friendCounts[GameState.listItems[GameState.pageTop + k]]), 212, 106 - 12 + k * 16, 4);
							} else if (GameState.listPage == 1) {
								for (int lp0 = 0; lp0 < 3; lp0++)
								{
									GameState.drawNumber(g, 76 + lp0 * 42 + 2, 106 - 10 + k * 16, GameState
											.abilityScore(GameState.personProfile[GameState.listItems[GameState.pageTop
													+ k]], lp0), 0, 1, 1);
								}
		
								g.setColor(30, 30, 30); // 黒
								g.drawString(textStyle("11,,+1"), GameState.abilityRank(GameState.personProfile[GameState.listItems[GameState.pageTop
										+ k]]), 212, 106 - 12 + k * 16, 4);
							} else if (GameState.listPage == 2) {
								g.setColor(30, 30, 30);
								g
										.drawString(
												""
														+ GameState.careerNames[GameState.studentCareer[GameState.listItems[GameState.pageTop
																+ k]]], 48, 106 - 12
														+ k * 16);
		
								// A fixed career shows only "確定済" and skips both the rate and the
								// quota. A career that is not open shows "--" but still shows the
								// quota.
								if (GameState.careerFixed[GameState.listItems[GameState.pageTop + k]] != 0) {
									g.setColor(30, 30, 255);
									g.drawString("確定済", 144, 106 - 12 + k * 16, 2);
								} else {
									if (GameState.careerOpen[GameState.studentCareer[GameState.listItems[GameState.pageTop
											+ k]]] == 0) {
										g.drawString("-- ", 162, 106 - 12 + k * 16, 4);
									} else {
										int cp = GameState.passRate(
												GameState.listItems[GameState.pageTop + k],
												GameState.studentCareer[GameState.listItems[GameState.pageTop + k]], 0);
										g.drawImage(GameState.uiImage, 114, 106 - 8 + k * 16, 0, 115,
												33, 5);
										g.drawImage(GameState.uiImage, 114 + 33, 106 - 8 + k * 16, 0,
												115, 1, 5);
										// The pass rate fills a 33 px bar, so 80% gives 26 px.
										// Rates of 80 and above use style 0. Rates below 30 are
										// passed negated with style 3, and everything else uses
										// style 1.
										g.drawImage(GameState.uiImage, 114, 106 - 8 + k * 16, 0, 120,
												cp * 33 / 100, 5);
										if (cp >= 80) {
											GameState.drawNumber(g, 174, 106 - 3 - 8 + k * 16, cp, 0, 1,
													0);
										} else if (cp < 30) {
											GameState.drawNumber(g, 174, 106 - 3 - 8 + k * 16, -cp, 0, 1,
													3);
										} else {
											GameState.drawNumber(g, 174, 106 - 3 - 8 + k * 16, cp, 0, 1,
													1);
										}
									}

									g.drawString(format("<0>人", GameState.careerQuota[GameState.studentCareer[GameState.listItems[GameState.pageTop + k]]]), 212, 106 - 12 + k * 16, 4);
								}
							}
						} else if (GameState.listMode == 1 || GameState.listMode == 2) { 
							// 何も描画しない

						} else {
							if (GameState.listMode == 3) {
								g.setColor(30, 30, 30);
		
								g.drawString(GameState.typeNames[GameState.listItems[GameState.pageTop + k]], 28, 106 - 12 + k * 16);
		
								int cp = 0;
								// Adds the type's upkeep once per facility in its group, giving
								// upkeep × count. For example, 3 facilities at 5000 each give
								// 15000.
								for (int lp0 = 0; lp0 < GameState.groupCounts[GameState.typeGroup[GameState.listItems[GameState.pageTop + k]]]; lp0++)
								{
									cp += GameState.typeUpkeep[GameState.listItems[(GameState.pageTop + k)]];
								}
								g.drawString(formatYen(cp), 212, 106 - 12 + k * 16, 4);
								g.drawString(format("<0>個", GameState.groupBuilt[GameState.typeGroup[GameState.listItems[GameState.pageTop + k]]]), 134, 106 - 12 + k * 16, 4);

							} else if (GameState.listMode == 4) {
								g.setColor(30, 30, 30);
		
								g.drawString(GameState.facilityName(GameState.listItems[GameState.pageTop + k]), 28, 106 - 12 + k * 16);
								if (lp == true) {
									g.drawString(format("<0>人", GameState.yearlyUsers[GameState.listItems[GameState.pageTop + k]]), 208, 106 - 12 + k * 16, 4);
									GameState.drawNumber(g, 156, 106 - 10 + k * 16, GameState
											.youthPoints(GameState.listItems[GameState.pageTop + k]), 0, 1, 1);
								}
								if (GameState.typeKind[GameState.facilityType[GameState.listItems[GameState.pageTop
										+ k]]] == 1) {
									int nm = 0;
									for (int lp0 = 0; lp0 < GameState.staffSlots[GameState.listItems[GameState.pageTop + k]]; lp0++)
									{
										if (GameState.facilityStaff[GameState.listItems[GameState.pageTop
												+ k]][lp0] >= 0)
										{
											nm++;
										}
									}
									g.drawString(format("<0>人", nm), 208, 106 - 12 + k * 16, 4);
								}
		
							} else if (GameState.listMode == 5) {
								g.setClip(27, 94 - 13 + 12 + k * 16 - 2, 16, 16);
		
								GameState.drawCharacter(g, 27, 94 - 13 + 12 + k * 16 - 2,
										GameState.personBody[GameState.listItems[GameState.pageTop + k]], GameState.personPose(GameState.listItems[GameState.pageTop + k]), 3);
								g.resetClip();
			
								// Compact layouts place this at x 120 with width 12. Other layouts
								// use x 119 and width 13.
								g.drawImage(GameState.uiImage, 120 - (isCompact() ? 0 : 1), 94 - 10 + 12 + k * 16, 73,
										84, isCompact() ? 12 : 13, 10);
		
								GameState.drawNumber(g, 134, 94 - 10 + 12 + k * 16, GameState.teacherStats[GameState.personProfile[GameState.listItems[GameState.pageTop + k]]][0], 0,
										0, 0);
		
								g.setColor(30, 30, 30);
								g.drawString(GameState.personNames[GameState.personProfile[GameState.listItems[GameState.pageTop + k]]], 47, 106 - 12 + k * 16);
								// 給料
								g.drawString(formatYen(GameState.teacherSalaries[GameState.personProfile[GameState.listItems[GameState.pageTop
										+ k]]]), 212, 106 - 12 + k * 16, 4);
							} else if (GameState.listMode == 6) {
								g.setColor(30, 30, 30);
								g.drawString(GameState.facilityName(GameState.listItems[GameState.pageTop + k]), 28, 106 - 12 + k * 16);
								g.drawString(format("<0>人", GameState.yearlyUsers[GameState.listItems[GameState.pageTop + k]]), 208, 106 - 12 + k * 16, 4);
								GameState.drawNumber(g, 156, 106 - 10 + k * 16, GameState
										.youthPoints(GameState.listItems[GameState.pageTop + k]), 0, 1, 1);
							}
						}
					}
				}
				// 右側スライダー
				SpriteDrawer.drawControl(g, 12, 219, 86, 3, 107, 262144,
						kairo.android.param.Params.of(new int[] { GameState.listSize, 6, 0x20000 }));
			}
		}
	}
	/**
	 * Static, so the marker is shared by every instance.
	 */
	public static int debugStep = 0;
}
