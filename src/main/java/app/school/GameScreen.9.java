package app.school;

import core.GameCore;
import dialog.TextInput;
import java.io.IOException;
import kairo.android.engine.draw.Layer;
import kairo.android.ui.KeyInput;
import kairo.android.util.DragTracker;

// Screen class: per-frame input handling for the game's menu scenes, with the option tables.
public final class GameScreen extends BaseScreen {

	// for options menu
	protected static final String[] optionNames = { "\u753b\u9762", "\uff7d\uff8b\uff9f\uff70\uff84\uff9e", "BGM",
			"\u52b9\u679c\u97f3", "\u901a\u8ca8\u5358\u4f4d", "\u753b\u9762\u56de\u8ee2" };
	/**
	 * Row i holds the value labels for optionNames[i]. Rows 2 and 3 are empty while optionCounts
	 * gives 6 for them, so those settings do not come from this table.
	 */
	protected static final String[][] optionLabels = {
			{ "\u63cf\u753b\u512a\u5148", "\u901f\u5ea6\u512a\u5148" },
			{ "\u9ad8\u901f", "\u666e\u901a" },
			new String[0],
			new String[0],
			{ "\u5186", "\u30c9\u30eb" },
			{ "\u81ea\u52d5", "\u56fa\u5b9a" } };
	/**
	 * One default per entry of optionNames, in the same order.
	 */
	protected static final boolean[] optionDefaults = { true, true, false, false, false, false };
	/**
	 * Number of values per option, parallel to optionNames. For rows with labels it equals the
	 * label count.
	 */
	protected static final int[] optionCounts = { 2, 2, 6, 6, 2, 2 };
		
	private Controller engine;
	private String title;
	
	public int pageIndex;
	public int cursor;
	
	protected boolean dirty;
	private GameCore resources;
	private KeyInput input;
	
	public int selectedIndex = -1;
	public int cursorIndex = -1;
	public int pageIndex2 = 0;

	int frame = 0;

	protected Layer currentStats = new Layer();
	protected Layer bottomBoard = new Layer();

	protected DragTracker dragTracker = new DragTracker();
	
	public int mode;
	private int scrollLimit;
	
	int tick = 0;
	int counter = 0;
	public boolean finished;
	
	/**
	 * Handles one frame of button input for the scene in GameState.scene, one branch per scene.
	 * Key codes: 262144 right, 65536 left, 131072 up, 524288 down, 1048576 ○, 4194304 ◎, 2097152
	 * □. result stays true except when scene 33 takes it from returnToTitle().
	 */
	private boolean processInput() throws IOException
	{
		// These locals are reused with unrelated meanings in each scene branch.
		int i, j, k, m, n, t;
		String s;
		boolean result = true;
		
		if (GameState.scene == 26)
		{
			// ○ is taken only once the message is done. messageDone is cleared so that the next ○
			// needs another finished message.
			if (input.isPressed(1048576) && GameState.messageDone == 1)
			{
				GameState.messageDone = 0;
				// The eight steps walk a 4x2 grid, row i%4 and column i/4, so i = 5 is [1][1].
				// Each delta is added to its total and zeroed, so it is applied only once.
				for (i=0; i<8; i++)
				{
					GameState.reputationTotal[i % 4][i / 4] += GameState.reputationDelta[i % 4][i / 4];
					GameState.reputationDelta[i % 4][i / 4] = 0;
				}
				GameState.scene = GameState.sceneAfterNews;
			}
		}
		else if (GameState.scene == 28)
		{
			if (input.isRepeated(262144))
			{
				GameState.pageCursor++;
				// pageCursor wraps within 0..listCount-1. With 3 items, right from 2 gives 0 and
				// left from 0 gives 2.
				if (GameState.pageCursor > (byte)(GameState.listCount-1))
				{
					GameState.pageCursor = 0;
				}
			}
			if (input.isRepeated(65536))
			{
				GameState.pageCursor--;
				if (GameState.pageCursor < 0)
				{
					GameState.pageCursor = (byte)(GameState.listCount-1);
				}
			}
			
			if (input.isPressed(4194304))
			{
				if (GameState.subMode == 0)
				{
					GameState.scene = 11;
					GameState.openScene(11);
				}
				else
				{
					// listItems gets every active student with status 1, then a -1 end marker that
					// listCount includes. Two matches give listCount 3.
					GameState.listCount = 0;
					for (i=0; i<GameState.studentCapacity; i++)
					{
						if (GameState.studentActive[i] > 0 && GameState.studentStatus[i] == 1)
						{
							GameState.listItems[GameState.listCount++] = i;
						}
					}
					GameState.listItems[GameState.listCount++] = -1;
					GameState.scene = 12;
					GameState.openScene(12);
				}
			}
			if (input.isPressed(1048576))
			{
				// j is a found-flag: 1 once any seat in the selected room is -1.
				j = 0;
				for (i=0; i<GameState.roomSeatCounts[GameState.selectedRoom]; i++)
				{
					if (GameState.roomSeats[GameState.selectedRoom][i] == -1)
					{
						j = 1;
					}
				}
				if (j == 0)
				{
					GameState.showMessage("\u8077\u54e1\u5ba4\u306b\u7a7a\u304d\u304c\u3042\u308a\u307e\u305b\u3093\u3002|\u65b0\u3057\u3044\u8077\u54e1\u3092\u96c7\u3046\u306b\u306f\u3001\u4eca\u3044\u308b\u4eba\u3092\u89e3\u96c7\u3057\u307e\u3057\u3087\u3046\u3002", GameState.scene);
				}
				else
				{
					// i chooses among the six generic lines below. Person types 154 to 158 have
					// fixed lines that are tested first.
					i = GameState.random(6);
					s = "";
					if (GameState.personTypes[GameState.selectedPerson] == 154)
					{
						s = "\u30b0\u30ef\u30a1\u30f3\u30d0\u30ea\u30b0\u30ef\u30b0\u30ef\u3001\u30b0\u30a9\u30ed\u30b7\u30b0\u30ef\u30b0\u30ef\u30b7\u30de\u30b9!!|(\u304c\u3093\u3070\u308a\u307e\u3059\u306e\u3067\u3001\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059!!)";
					}
					else if (GameState.personTypes[GameState.selectedPerson] == 155)
					{
						s = format("\u3069\u3046\u3082\u5fa1\u7121\u6c99\u6c70\u3057\u3066\u304a\u308a\u307e\u3059\u3001\u79c1\u306e\u529b\u3067<0>\u304c\u4e16\u754c\u7684\u306a\u540d\u9580\u5b66\u9662\u306b\u306a\u308b\u3068\u3044\u3044\u3067\u3059\u306d\u3002", GameState.schoolName);
					}
					else if (GameState.personTypes[GameState.selectedPerson] == 156)
					{
						s = "\u308f\u305f\u3057\u304c\u6765\u305f\u304b\u3089\u306b\u306f\u30d0\u30ca\u30ca\u90e8\u306e\u6d3b\u8e8d\u3092\u671f\u5f85\u3057\u3066\u304f\u3060\u3055\u3044\u3002/\u3048\u3001\u305d\u3093\u306a\u3082\u306e\u306f\u7121\u3044\u3063\u3066\u2026\uff1f/\u2026/\u3055\u3089\u306a\u308b\u7d9a\u7de8\u306b\u671f\u5f85\u3067\u3059\u306d\u3002";
					}
					else if (GameState.personTypes[GameState.selectedPerson] == 157)
					{
						s = "\u304a\u3063\u3068\u3001\u4eca\u56de\u3082\u767a\u898b\u3057\u3066\u304f\u308c\u3066\u3042\u308a\u304c\u3068\u3046\u3002/\u30dc\u30af\u304c\u5c31\u4efb\u3057\u305f\u6681\u306b\u306f\u751f\u5f92\u9054\u306e\u5b66\u529b\u304c\u5927\u5e45\uff71\uff6f\uff8c\uff9f\u306e\u53ef\u80fd\u6027\u304c\u3042\u308b\u304b\u3082\u3057\u308c\u307e\u305b\u3093\u3002/\u4eca\u5f8c\u3082\u30ab\u30a4\u30ed\u30d1\u30fc\u30af\u3092\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002";
					}
					else if (GameState.personTypes[GameState.selectedPerson] == 158)
					{
						s = "\u30d5\u30d5\u30d5\u3001\u3064\u3044\u306b\u767a\u898b\u3057\u3066\u3057\u307e\u3063\u305f\u3088\u3046\u3060\u306a\u3002/\u4eca\u5f8c\u306f\u8239\u306b\u4e57\u3063\u305f\u308a\u3001\u30ec\u30b9\u30c8\u30e9\u30f3\u3067\u98df\u4e8b\u3092\u3057\u305f\u308a\u3001\u5b87\u5b99\u65c5\u884c\u3092\u697d\u3057\u307f\u305f\u3044\u3068\u601d\u3063\u3066\u3044\u307e\u3059\u3002/\u307e\u305f\u4f1a\u3048\u308b\u65e5\u3092\u697d\u3057\u307f\u306b\u3057\u3066\u3044\u308b\u30e2\u30b8\u30e3\u3002";
					}
					else if (i == 0)
					{
						s = format("\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3059!!|<0>\u3092\u7acb\u6d3e\u306a\u5b66\u6821\u306b\u3059\u308b\u3088\u3046\u9811\u5f35\u308a\u307e\u3059\u3002", GameState.schoolName);
					}
					else if (i == 1)
					{
						s = format("\u3069\u3046\u3082\u3001\u308f\u305f\u3057\u306e\u7d4c\u9a13\u3092\u751f\u304b\u3057\u3066<0>\u306e\u751f\u5f92\u3092\u7acb\u6d3e\u306b\u6210\u9577\u3055\u305b\u3066\u898b\u305b\u307e\u3059\u3002", GameState.schoolName);
					}
					else if (i == 2)
					{
						s = format("\u3053\u308c\u304b\u3089\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002/<0>\u306b\u306f\u3069\u3093\u306a\u751f\u5f92\u3055\u3093\u304c\u3044\u308b\u304b\u3001\u4eca\u304b\u3089\u697d\u3057\u307f\u3067\u3059\u3002", GameState.schoolName);
					}
					else if (i == 3)
					{
						s = "\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u7cbe\u3044\u3063\u3071\u3044\u50cd\u304d\u307e\u3059\u306e\u3067\u3001\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002";
					}
					else if (i == 4)
					{
						s = "\u308f\u305f\u3057\u304c\u6765\u305f\u304b\u3089\u306b\u306f\u5b66\u529b\u306e\u6c34\u6e96\u304c20%\u304f\u3089\u3044\u30a2\u30c3\u30d7\u3059\u308b\u3053\u3068\u9593\u9055\u3044\u306a\u3044\u304b\u3082\u3057\u308c\u307e\u305b\u3093!!";
					}
					else if (i == 5)
					{
						s = "\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002\u751f\u5f92\u306b\u611b\u3055\u308c\u308b\u3088\u3046\u306a\u6559\u5e2b\u306b\u306a\u308b\u3088\u3046\u9811\u5f35\u308a\u307e\u3059!!";
					}
					// The talk uses selectedPerson's name, face and uniform, then hireStaff seats
					// that person in the selected room.
					GameState.showTalk(s, 0, 1, 14, 4, GameState.personNames[GameState.selectedPerson], GameState.personFaces[GameState.selectedPerson], GameState.personUniforms[GameState.selectedPerson]);
					GameState.hireStaff(GameState.personTypes[GameState.selectedPerson], GameState.personSalaries[GameState.selectedPerson], GameState.selectedRoom, 0);
				}
			}
		}
		else if (GameState.scene == 30)
		{
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.pageCursor++;
				// (listCount-1)/5 is the last page: 12 items give pages 0..2. listCount 0 also
				// gives 0, because Java integer division truncates -1/5 to 0.
				if (GameState.pageCursor > (GameState.listCount-1)/5)
				{
					GameState.pageCursor = 0;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.pageCursor--;
				if (GameState.pageCursor < 0)
				{
					GameState.pageCursor = (GameState.listCount-1)/5;
				}
			}
			
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.rowCursor < 0)
				{
					GameState.rowCursor = 4;
				}
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.rowCursor > 4)
				{
					GameState.rowCursor = 0;
				}
			}
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.scene = 44;
				GameState.openScene(44);
			}
			
			if (input.isPressed(1048576)) // ○ボタン
			{
				GameState.pushScene(GameState.scene);
				// The item index is page*5 + row, so page 2 row 3 is item 13. It must be below
				// listCount because rows 0..4 exist even on a short last page.
				if (GameState.pageCursor*5 + GameState.rowCursor < GameState.listCount)
				{
					GameState.selectedEvent = GameState.listItems[GameState.pageCursor*5 + GameState.rowCursor];
					if (GameState.eventCosts[GameState.selectedEvent] > GameState.points[GameState.eventPointTypes[GameState.selectedEvent]])
					{
						GameState.showMessage(format("<0>\uff8e\uff9f\uff72\uff9d\uff84\u304c\u8db3\u308a\u307e\u305b\u3093\u2026", localize(GameState.pointNames[GameState.eventPointTypes[GameState.selectedEvent]])), GameState.scene);
					}
					else
					{
						// averageScore is the sum of all five subject scores of each seated
						// student, divided by the number of seated students. Students totalling
						// 300 and 200 give 250. An empty room gives 0 rather than dividing by
						// zero.
						GameState.averageScore = 0;
						m = 0;
						for (i=0; i<GameState.roomSeatCounts[GameState.selectedRoom]; i++)
						{
							if (GameState.roomSeats[GameState.selectedRoom][i] >= 0)
							{
								// Side effect: selectedStudent is left on the last seated student.
								GameState.selectedStudent = GameState.roomSeats[GameState.selectedRoom][i];
								for (n=0; n<5; n++)
									GameState.averageScore += GameState.getSubjectScore(GameState.studentPersonIds[GameState.selectedStudent], n);
								m++;
							}
						}
						if (m > 0)
							GameState.averageScore /= m;
						else
							GameState.averageScore = 0;
						
						GameState.pushScene(GameState.scene);
						// Points are deducted only after the cost check above, so this cannot take
						// the pool below the cost.
						GameState.points[GameState.eventPointTypes[GameState.selectedEvent]] -= GameState.eventCosts[GameState.selectedEvent];
						GameState.flags[53] = 0;
						GameState.startEvent(0, GameState.selectedEvent);
					}
				}
			}
		}
		else if (GameState.scene == 31)
		{
			if (input.isRepeated(131072)) // ↑ボタン
			{
				// Up moves the cursor, then scrolls. Past the very top it wraps to the last item:
				// row 5 with scrollOffset planCount-6, so 10 plans give offset 4 and item 9. Fewer
				// than six plans clamp the offset to 0.
				if (--GameState.rowCursor < 0)
				{
					GameState.rowCursor = 0;
					if (--GameState.scrollOffset < 0)
					{
						GameState.rowCursor = 5;
						GameState.scrollOffset = GameState.planCount - 5 - 1;
						
						if (GameState.scrollOffset < 0)
						{
							GameState.scrollOffset = 0;
						}
					}}}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				// Down at row 5 scrolls instead. Past offset planCount-6 it wraps to row 0, offset
				// 0.
				if (++GameState.rowCursor > 5)
				{
					GameState.rowCursor = 5;
					if (++GameState.scrollOffset > GameState.planCount - 5 - 1)
					{
						GameState.rowCursor = 0;
						GameState.scrollOffset = 0;
					}}}
			
			input.isPressed(2097152); // □ボタン
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.scene = 0;
			}
			
			if (input.isPressed(1048576) && GameState.scrollOffset + GameState.rowCursor < GameState.planCount) // ○ボタン
			{
				GameState.planType = GameState.planTypes[GameState.scrollOffset + GameState.rowCursor];
				GameState.planId = GameState.planIds[GameState.scrollOffset + GameState.rowCursor];
				
				// j records a shortfall. It is the last point pool 0..2 whose cost exceeds the
				// points, or 4 when money is short; money overrides a point shortage. -1 means
				// everything is affordable. Cost index 4 is the money cost.
				j = -1;
				for (i=0; i<3; i++)
				{
					if (GameState.getPlanCost(GameState.planType, GameState.planId, i) > GameState.points[i])
					{
						j = i;
					}
				}
				if (GameState.money < GameState.getPlanCost(GameState.planType, GameState.planId, 4))
				{
					j = 4;
				}
				if (j >= 0 && j <= 3)
				{
					GameState.showMessage(format("<0>\u3092\u3059\u308b\u306b\u306f\u3001<1>\uff8e\uff9f\uff72\uff9d\uff84\u304c\u8db3\u308a\u307e\u305b\u3093\u3002", GameState.getPlanName(GameState.planType, GameState.planId) + "\t" + localize(GameState.pointNames[j])), GameState.scene);
				}else if (j == 4)
				{
					GameState.showMessage(format("<0>\u3092\u3059\u308b\u306b\u306f\u3001\u8cc7\u91d1\u304c\u8db3\u308a\u307e\u305b\u3093\u3002", GameState.getPlanName(GameState.planType, GameState.planId)), GameState.scene);
				}else if (GameState.planType == 0)
				{
					GameState.selectedFacility = GameState.planId;
					GameState.subMode = 0;
					GameState.choice = 0;
					GameState.scene = 32;
				}else if (GameState.planType == 1)
				{
					GameState.returnScene = GameState.scene;
					GameState.scene = 15;
					GameState.helpTopic = 203;
					GameState.choice = 0;
				}
			}
			
		}
		else if (GameState.scene == 32)
		{
			if (GameState.subMode == 0)
			{
				// Left or right toggles choice between 0 and 1.
				if (input.isRepeated(262144) || input.isRepeated(65536))
				{
					GameState.choice++;
					GameState.choice = GameState.choice%2;
				}
				
				input.isPressed(2097152); // □ボタン
				
				if (input.isPressed(4194304)) // ◎ボタン
				{
					GameState.scene = 31;
				}
				if (input.isPressed(1048576)) // ○ボタン
				{
					// Choice 0 pays the three point costs and the money cost (index 4, passed
					// negated with type 5). Scene 31 enters here only after its own affordability
					// check found no shortfall.
					if (GameState.choice == 0) // はい
					{
						for (i=0; i<3; i++)
						{
							GameState.points[i] -= GameState.getPlanCost(GameState.planType, GameState.planId, i);
						}
						GameState.addMoney((long)-GameState.getPlanCost(GameState.planType, GameState.planId, 4), 5);
						GameState.addLog(0, format("\u300e<0>\u300f\u3092\u958b\u59cb", localize(GameState.getPlanName(GameState.planType, GameState.planId))));
						GameState.scene = 0;
						GameState.planActive = 1;
						GameState.planTimer = 1600;
					}
					else
					{
						GameState.scene = 31;
					}
				}
			}
			else // 説明
			{
				// ○ or ◎ counts one tutorial step and returns to scene 0.
				if (input.isPressed(4194304) || input.isPressed(1048576))
				{
					GameState.tutorialCount++;
					GameState.scene = 0;
				}
				
			}
		}
		else if (GameState.scene == 33) // ゲームスタート
		{
			if (GameState.subMode == 0)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.rowCursor--;
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.rowCursor++;
				}
				if (GameState.rowCursor < 0)
				{
					GameState.rowCursor = 4;
				}
				if (GameState.rowCursor > 4)
				{
					GameState.rowCursor = 0;
				}
				
				if (GameState.rowCursor == 1)
				{
					if (input.isRepeated(262144) || input.isPressed(1048576)) // →ボタン
					{
						GameState.faceIndex++;
						if (GameState.faceIndex > 20)
						{
							GameState.faceIndex = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.faceIndex--;
						if (GameState.faceIndex < 0)
						{
							GameState.faceIndex = 20;
						}
					}
					// The face id is region*21 + faceIndex, with 21 faces per region. Region 1
					// with faceIndex 4 gives 25; the largest value is 41, which fits the byte.
					GameState.personFaces[0] = (byte)(GameState.personRegions[0] * 21 + GameState.faceIndex);
				}
				
				if (GameState.rowCursor == 2)
				{
					if (input.isRepeated(262144) || input.isRepeated(65536) || input.isPressed(1048576))
					{
						// The region toggles between 0 and 1, and person 0's uniform follows
						// uniformChoices[region][0].
						GameState.personRegions[0]++;
						GameState.personRegions[0] %= 2;
						if (GameState.personRegions[0] == 0)
						{
							GameState.personUniforms[0] = GameState.uniformChoices[0][0];
						}
						else
						{
							GameState.personUniforms[0] = GameState.uniformChoices[1][0];
						}
					}
					// Recomputed here so the face follows a region change at the same faceIndex.
					GameState.personFaces[0] = (byte)(GameState.personRegions[0] * 21 + GameState.faceIndex);
				}
				
				if (GameState.rowCursor == 3)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.teacherIndex++;
						if (GameState.teacherIndex >= GameState.teacherCount)
						{
							GameState.teacherIndex = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.teacherIndex--;
						if (GameState.teacherIndex < 0)
						{
							GameState.teacherIndex = GameState.teacherCount - 1;
						}
					}
				}
				
				// ◎ jumps to the settings sub-mode with row 3 selected.
				if (input.isPressed(4194304)) // ◎ボタン
				{
					GameState.rowCursor = 3;
					GameState.subMode = 4;
				}
				if (input.isPressed(1048576)) // ○ボタン
				{
					
					// inputMode is 3 only while the dialog is open, and it is reset before the
					// cancel check. A null result returns without touching the stored name.
					if (GameState.rowCursor == 0) // 名前
					{
						GameState.selectedPerson = 0;
						GameState.inputMode = 3;
						s = new TextInput("\u540d\u524d", GameState.playerNames[GameState.personRegions[0]], 10).show(input);
						engine.resume();
						GameState.inputMode = 0;
						if (s == null)
							return result;
						GameState.playerNames[GameState.personRegions[0]] = s;
					}
					if (GameState.rowCursor == 4) // スタート
					{
						// Person 0's name, title and both uniforms are written before
						// GameState.initGame() runs.
						GameCore.startMode = StartConfig.mode;
						if (resources.audio.channels[1].getState() == 2)
							resources.audio.channels[1].stop();
						GameState.personNames[0] = GameState.playerNames[GameState.personRegions[0]];
						GameState.personTitles[0] = GameState.teacherTitles[GameState.teacherIndex];
						GameState.uniforms[0] = GameState.uniformChoices[0][0];
						GameState.uniforms[1] = GameState.uniformChoices[1][0];
						
						resources.prepare("");
						
						if (isDefaultLayout())
						{
							resources.saveData.values[13] = 0;
						}
						else
						{
							resources.saveData.values[13] = 1;
						}
						// large displays turn this option off
						if (display.getWidth() * display.getHeight() > 409920)
						{
							// Reached when width*height exceeds 409920. 640x640 (409600) stays
							// under and 720x600 (432000) is over.
							resources.config.values[3] = 0;
						}
						// Applied after the size override so the override reaches the input
						// setting.
						input.setOption(resources.config.values[3] == 1);
						GameState.initGame();
						engine.changeScene(resources.mainScene);
					}
				}
			}
			else if (GameState.subMode == 1)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					if (--GameState.rowCursor < 0)
					{
						GameState.rowCursor = 0;
						if (--GameState.scrollOffset < 0)
						{
							GameState.rowCursor = 4;
							GameState.scrollOffset = GameState.listCount - 4 - 1;
							
							if (GameState.scrollOffset < 0)
							{
								GameState.scrollOffset = 0;
							}
						}}}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					if (++GameState.rowCursor > 4)
					{
						GameState.rowCursor = 4;
						if (++GameState.scrollOffset > GameState.listCount - 4 - 1)
						{
							GameState.rowCursor = 0;
							GameState.scrollOffset = 0;
						}}}
				GameState.rowCursor = 0;
				
				// The method's return value comes from returnToTitle() on this path.
				if (input.isPressed(4194304)) // ◎ボタン
				{
					GameState.scene = 0;
					GameState.rowCursor = 0;
					result = returnToTitle();
				}
				else if (input.isPressed(1048576) && GameState.scrollOffset + GameState.rowCursor < GameState.listCount) // ○ボタン
				{
					GameState.pushScene(GameState.scene);
					GameState.selectedMap = GameState.listItems[GameState.scrollOffset + GameState.rowCursor];
					GameState.rowCursor = 0;
					GameState.subMode = 4;
				}
				
			}
			else if (GameState.subMode == 4) //設定画面
			{
				// Rows 1 and 2 edit uniform slot rowCursor-1. Each press rebuilds tempItems from
				// that slot's unlocked indices and wraps the cursor within 0..tempCount-1. With
				// unlocked indices 0, 2 and 5, cursor 2 picks uniformIds[slot][5]. Both slots are
				// scanned up to uniformUnlocked[0].length.
				if (GameState.rowCursor > 0 && GameState.rowCursor <= 2)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.uniformCursor[GameState.rowCursor-1]++;
						GameState.tempCount = 0;
						for (i=0; i<GameState.uniformUnlocked[0].length; i++)
						{
							if (GameState.uniformUnlocked[GameState.rowCursor-1][i] == 1)
							{
								GameState.tempItems[GameState.tempCount++] = i;
							}}
						if (GameState.uniformCursor[GameState.rowCursor-1] > GameState.tempCount-1)
						{
							GameState.uniformCursor[GameState.rowCursor-1] = 0;
						}
						GameState.uniformChoices[GameState.rowCursor-1][0] = GameState.uniformIds[GameState.rowCursor-1][GameState.tempItems[GameState.uniformCursor[GameState.rowCursor-1]]];
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.uniformCursor[GameState.rowCursor-1]--;
						GameState.tempCount = 0;
						for (i=0; i<GameState.uniformUnlocked[0].length; i++)
						{
							if (GameState.uniformUnlocked[GameState.rowCursor-1][i] == 1)
							{
								GameState.tempItems[GameState.tempCount++] = i;
							}}
						if (GameState.uniformCursor[GameState.rowCursor-1] < 0)
						{
							GameState.uniformCursor[GameState.rowCursor-1] = GameState.tempCount-1;
						}
						GameState.uniformChoices[GameState.rowCursor-1][0] = GameState.uniformIds[GameState.rowCursor-1][GameState.tempItems[GameState.uniformCursor[GameState.rowCursor-1]]];
					}
				}
				
				if (input.isRepeated(131072)) // ↑ボタン
				{
					if (--GameState.rowCursor < 0)
					{
						GameState.rowCursor = 3;
					}
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					if (++GameState.rowCursor > 3)
					{
						GameState.rowCursor = 0;
					}
				}
				// ◎ returns to map selection (subMode 1) and reopens the scene.
				if (input.isPressed(4194304)) // ◎ボタン
				{
					GameState.rowCursor = 0;
					GameState.subMode = 1;
					GameState.openScene(GameState.scene);
				}
				if (input.isPressed(1048576)) // ○ボタン
				{
					if (GameState.rowCursor == 0) // 学校名
					{
						GameState.inputMode = 1;
						System.out.println(GameState.schoolName + GameState.schoolName + GameState.schoolName);
						TextInput textInput = new TextInput("\u5b66\u6821\u540d", GameState.schoolName, 16);
						GameState.inputMode = 0;
						s = textInput.show(input);
						engine.resume();
						if (s == null)
							return result;
						GameState.schoolName = s;
						System.out.println(GameState.schoolName + GameState.schoolName + GameState.schoolName);
					}
					// Row 3 returns to subMode 0 and gives person 0 the uniform of the slot
					// matching its region.
					if (GameState.rowCursor == 3) // 決定
					{
						GameState.rowCursor = 0;
						GameState.subMode = 0;
						if (GameState.personRegions[0] == 0)
						{
							GameState.personUniforms[0] = GameState.uniformChoices[0][0];
						}
						else
						{
							GameState.personUniforms[0] = GameState.uniformChoices[1][0];
						}
					}
				}
			}
		}
		else if (GameState.scene == 34)
		{
			if (input.isPressed(1048576)) // ○ボタン
			{
				// Before the message ends, ○ only marks visitStarted, and only when a visit is
				// pending.
				if (GameState.messageDone == 0 && GameState.pendingVisit >= 0)
				{
					if (GameState.pendingVisit >= 0)
					{
						GameState.visitStarted = 1;
					}
				}
				else if (GameState.messageDone == 1)
				{
					GameState.messageDone = 0;
					GameState.effectTimer = 0;
					
					// These sceneModes restore the default game speed when they close.
					if (GameState.sceneMode == 8 || GameState.sceneMode == 9 || GameState.sceneMode == 19 || GameState.sceneMode == 20 || GameState.sceneMode == 21 || GameState.sceneMode == 22)
					{
						GameState.gameSpeed = GameState.defaultSpeed();
					}
					GameState.log("SceneMode " + GameState.sceneMode);
					if (GameState.sceneMode == 11){
						GameState.pageCursor = 0;
						GameState.rowCursor = 0;
						GameState.listMode = 0;
						GameState.scrollOffset = 0;
						GameState.subMode = 0;
						GameState.scene = 37;
					}else if (GameState.sceneMode == 7){
						GameState.gameSpeed = GameState.defaultSpeed();
						if (GameState.testResult == 1) // 成功
						{
							s = "" + format("\u304a\u3081\u3067\u3068\u3046!!|\u300e<0>\u300f\u306e\u8a66\u9a13\u306b|\u6210\u529f\u3057\u307e\u3057\u305f!!", localize(GameState.courseNames[GameState.selectedCourse][GameState.courseLevels[GameState.selectedCourse]]));
							// Level 5 or more counts as the top. Otherwise the shown level is
							// courseLevels+1, the value after the increment below.
							if (GameState.courseLevels[GameState.selectedCourse] >= 5)
							{
								s += format("/<0>\u306e\u6559\u80b2\u30ec\u30d9\u30eb\u304c|\u6700\u9ad8\u306b\u306a\u308a\u307e\u3057\u305f!!", localize(GameState.courseNames[GameState.selectedCourse][0]));
							}
							else
							{
								s += format("/<0>\u306e\u6559\u80b2\u30ec\u30d9\u30eb\u304c|Lv.<1>\u306b\u306a\u308a\u307e\u3057\u305f!!", localize(GameState.courseNames[GameState.selectedCourse][0]) + "\t" + (GameState.courseLevels[GameState.selectedCourse] + 1));
							}
							GameState.showEventMessage(s, 14, 3);
							// i holds the total fee before the level rises. The log shows the fee
							// after the increment minus i, that is, the increase caused by the
							// level-up.
							i = GameState.getFee(0) * GameState.headcounts[0];
							GameState.courseLevels[GameState.selectedCourse]++;
							GameState.addLog(0, format("\u5b66\u5712\u5168\u4f53\u306e\u6388\u696d\u6599\u306f <0>\uff71\uff6f\uff8c\uff9f!!", formatMoney((long)(GameState.getFee(0)*GameState.headcounts[0] - i))));
							GameState.eventKind = 3;
							resources.playSe(19);
							GameState.setEventImage(0);
							GameState.eventPictures[0] = resources.eventImages.images[0];
							GameState.scene = 25;
						}else{
							GameState.showEventMessage(format("\u4e0d\u5408\u683c\u3067\u3057\u305f\u2026|\u300e<0>\u300f\u306e\u8a66\u9a13\u306b|\u5931\u6557\u3057\u307e\u3057\u305f\u2026", localize(GameState.courseNames[GameState.selectedCourse][GameState.courseLevels[GameState.selectedCourse]])), 14, 3);
							GameState.eventKind = 3;
							resources.playSe(15);
							GameState.setEventImage(1);
							GameState.eventPictures[0] = resources.eventImages.images[1];
							GameState.scene = 25;
						}
					}else{
						GameState.scene = 0;
						GameState.recruitId = 0;
						if (GameState.sceneMode == 1){
							GameState.addMoney((long)(GameState.listCount*GameState.getFee(1)), 0);
							GameState.log("\u5165\u5b66\u91d1\u30b2\u30c3\u30c8" + GameState.listCount*GameState.getFee(1));
							GameState.gameSpeed = GameState.defaultSpeed();
							// elapsedTime/48 + 1 counts blocks of 48 units. Values 0..47 give 1
							// and 48..95 give 2, matching the 12 four-unit months of the scene 53
							// test. Blocks 1 to 3 have their own text; later ones share one.
							if ((GameState.elapsedTime / 48) + 1 == 1)
							{
								GameState.showMessage(format("<0>\u306b<1>\u4eba\u306e\u751f\u5f92\u304c\u5165\u5b66\u3057\u3066\u304d\u307e\u3057\u305f!!/", GameState.schoolName + "\t" + GameState.listCount) + localize("\u3053\u306e\u3042\u3068\u751f\u5f92\u9054\u306f\u6559\u5ba4\u3067\u52c9\u5f37\u3057\u305f\u308a\u3001\u65bd\u8a2d\u3092\u5229\u7528\u3057\u3066\u6210\u9577\u3057\u3066\u3044\u304d\u307e\u3059\u3002/\u30b2\u30fc\u30e0\u3067\u56f0\u3063\u305f\u3053\u3068\u304c\u3042\u308c\u3070\u3001\u3044\u3064\u3067\u3082\u30e1\u30cb\u30e5\u30fc\u304b\u3089\u300c\uff7c\uff7d\uff83\uff91\u300d\u306e\u300c\u904a\u3073\u65b9\u300d\u3092\u958b\u3044\u3066\u304f\u3060\u3055\u3044\u306d\u3002/\u307e\u305a\u306f\u65b0\u3057\u3044\u65bd\u8a2d\u3092\u4f5c\u3063\u3066\u3001|\u5b66\u5712\u306e\u8a2d\u5099\u3092\u5145\u5b9f\u3055\u305b\u3066\u3044\u304d\u307e\u3057\u3087\u3046!!"), 0);
								
							} else if ((GameState.elapsedTime / 48) + 1 == 2)
							{
								GameState.showMessage(format("<0>\u306b<1>\u4eba\u306e\u751f\u5f92\u304c\u5165\u5b66\u3057\u3066\u304d\u307e\u3057\u305f!!/", GameState.schoolName + "\t" + GameState.listCount) + localize("\u3053\u306e\u524d\u307e\u3067\u4e00\u5e74\u751f\u3060\u3063\u305f\u751f\u5f92\u9054\u306f\u4e8c\u5e74\u751f\u306b\u9032\u7d1a\u3057\u3066\u30af\u30e9\u30b9\u306e\u5834\u6240\u304c\u79fb\u52d5\u3057\u307e\u3059\u3002/\u65b0\u3057\u3044\u751f\u5f92\u9054\u304c\u5897\u3048\u3066\u5b66\u5712\u306b\u3082\u6d3b\u6c17\u304c\u51fa\u305d\u3046\u3067\u3059\u306d\u3002"), 0);
							} else if ((GameState.elapsedTime / 48) + 1 == 3)
							{
								GameState.showMessage(format("<0>\u306b<1>\u4eba\u306e\u751f\u5f92\u304c\u5165\u5b66\u3057\u3066\u304d\u307e\u3057\u305f!!/", GameState.schoolName + "\t" + GameState.listCount) + localize("\u305d\u3057\u3066\u4eca\u5e74\u304b\u3089\u306f\u3044\u3088\u3044\u3088\u5352\u696d\u751f\u304c\u8a95\u751f\u3057\u307e\u3059\u3002\u7121\u4e8b\u306b\u5e0c\u671b\u306e\u9032\u8def\u306b\u9032\u3080\u3053\u3068\u306f\u51fa\u6765\u308b\u3067\u3057\u3087\u3046\u304b\u2026"), 0);
							}else{
								GameState.showMessage(format("<0>\u306b<1>\u4eba\u306e\u751f\u5f92\u304c\u5165\u5b66\u3057\u3066\u304d\u307e\u3057\u305f!!/", GameState.schoolName + "\t" + GameState.listCount) + localize("\u65b0\u5165\u751f\u3092\u80b2\u3066\u306a\u304c\u30893\u5e74\u751f\u3092\u7acb\u6d3e\u306a\u9032\u8def\u306b\u5c0e\u3051\u308b\u3088\u3046\u9811\u5f35\u3063\u3066\u884c\u304d\u307e\u3057\u3087\u3046!!"), 0);
							}
						}
						if (GameState.sceneMode == 4){
							GameState.gameSpeed = GameState.defaultSpeed();
							for (i=0; i<GameState.listCount; i++)
							{
								for (j=0; j<5; j++)
								{
									// Each graduating student's five stats are halved and their
									// growth values cut to 85%, each floored at 5. A stat of 30
									// becomes 15, a stat of 8 becomes 4 and is raised to 5, and a
									// growth of 40 becomes 34. This runs before graduate() for
									// that student.
									GameState.personStats[GameState.studentPersonIds[GameState.listItems[i]]][j] = (short)(GameState.personStats[GameState.studentPersonIds[GameState.listItems[i]]][j] * 50 / 100);
									if (GameState.personStats[GameState.studentPersonIds[GameState.listItems[i]]][j] < 5)
										GameState.personStats[GameState.studentPersonIds[GameState.listItems[i]]][j] = 5;
								}
								for (j=0; j<5; j++)
								{
									GameState.personGrowth[GameState.studentPersonIds[GameState.listItems[i]]][j] = (short)(GameState.personGrowth[GameState.studentPersonIds[GameState.listItems[i]]][j] * 85 / 100);
									if (GameState.personGrowth[GameState.studentPersonIds[GameState.listItems[i]]][j] < 5)
										GameState.personGrowth[GameState.studentPersonIds[GameState.listItems[i]]][j] = 5;
								}
								GameState.graduate(GameState.listItems[i]);
							}
							s = localize("\u7acb\u6d3e\u306b\u6210\u9577\u3057\u305f\u9854\u304c\u5b9f\u306b\u983c\u3082\u3057\u3044\u3067\u3059\u306d\u2026/\u304d\u3063\u3068\u793e\u4f1a\u306b\u51fa\u3066\u304b\u3089\u3082\u69d8\u3005\u306a\u6d3b\u8e8d\u3092\u3057\u3066\u304f\u308c\u308b\u306b\u9055\u3044\u3042\u308a\u307e\u305b\u3093\u3002");
							// The 80+ test and the random(5) <= 1 roll form a single condition. If
							// the roll fails, a rate of 80+ can still take the 50+ branch. If the
							// roll succeeds but the limit is already 10 or more, neither reward is
							// given.
							if (GameState.careerRate >= 80 && GameState.random(5) <= 1)
							{
								if (GameState.itemLimits[GameState.facilityIndex[86]] < 10)
								{
									GameState.itemLimits[GameState.facilityIndex[86]]++;
									if (GameState.itemLimits[GameState.facilityIndex[86]] > 50)
										GameState.itemLimits[GameState.facilityIndex[86]] = 50;
									s += localize("/\u307e\u305f\u5352\u696d\u751f\u9054\u304c\u5145\u5b9f\u3057\u305f\u5b66\u5712\u751f\u6d3b\u306e\u304a\u793c\u3068\u3057\u3066\uff84\uff70\uff83\uff91\uff8e\uff9f\uff70\uff99\u3092\u9001\u3063\u3066\u304f\u308c\u307e\u3057\u305f!!");
									GameState.addLog(0, format("<0> \u306e\u6700\u5927\u6570UP", localize(GameState.facilityNames[GameState.facilityIndex[86]])));
								}
							}else if (GameState.careerRate >= 50 && GameState.itemLimits[GameState.facilityIndex[8]] < 50)
							{
								// The limit rises by random(2) + 1 and is clamped at 50. For
								// example, 49 + 2 is stored as 50.
								GameState.itemLimits[GameState.facilityIndex[8]] += GameState.random(2) + 1;
								if (GameState.itemLimits[GameState.facilityIndex[8]] > 50)
									GameState.itemLimits[GameState.facilityIndex[8]] = 50;
								s += localize("/\u307e\u305f\u5352\u696d\u751f\u9054\u304c\u5145\u5b9f\u3057\u305f\u5b66\u5712\u751f\u6d3b\u306e\u304a\u793c\u3068\u3057\u3066\u685c\u306e\u6728\u3092\u9001\u3063\u3066\u304f\u308c\u307e\u3057\u305f!!");
								GameState.addLog(0, format("<0> \u306e\u6700\u5927\u6570UP", localize(GameState.facilityNames[GameState.facilityIndex[8]])));
							}
							GameState.showMessage(s + localize("/\u3055\u3066\u3001\u308f\u305f\u3057\u305f\u3061\u306f\u3042\u307e\u308a\u611f\u52d5\u3057\u3066\u3044\u308b\u30d2\u30de\u306f\u306a\u304f\u2026/\u6765\u6708\u306e\u65b0\u5165\u751f\u3092\u8fce\u3048\u5165\u308c\u308b\u6e96\u5099\u3092\u59cb\u3081\u307e\u3057\u3087\u3046!!"), 0);
							
						}
						if (GameState.sceneMode == 9){
							GameState.studentActivities[GameState.selectedStudent][3] = (short)GameState.selectedConcert;
							// Only GameState.lastRandom is tested below; the value returned by
							// this call is not used.
							GameState.random(100);
							i = GameState.concertRewards[GameState.selectedConcert];
							// lastRandom under 8 with money of at least 600000 halves the reward;
							// the two texts split at 4. Otherwise, under 23 doubles the reward and
							// sets concertStatus to 4, and anything else pays the base. A base of
							// 1000 therefore pays 500, 2000 or 1000. A roll under 8 with less
							// money takes the doubled branch.
							if (GameState.lastRandom < 8 && GameState.money >= 600000L)
							{
								if (GameState.lastRandom < 4)
								{
									s = "" + format("\u3069\u3046\u3082\u304a\u4e45\u3057\u3076\u308a\u3067\u3059\u3001|<0>\u306b\u51fa\u6f14\u3057\u3066\u304d\u305f\u306e\u3067\u3059\u304c\u2026/\u3046\u3063\u304b\u308a\u5bbf\u6cca\u30db\u30c6\u30eb\u3067\u5bdd\u904e\u3057\u3066\u534a\u5206\u3057\u304b\u51fa\u6f14\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u2026/\u51fa\u6f14\u306e\u5831\u916c\u3082\u534a\u984d\u306b\u306a\u3063\u3066\u3057\u307e\u3044\u307e\u3057\u305f\u304c\u3001\u5b66\u5712\u306e\u904b\u55b6\u306b\u5f79\u7acb\u3066\u3066\u304f\u3060\u3055\u3044\u3002", localize(GameState.concertNames[GameState.selectedConcert]));
								}
								else
								{
									s = "" + format("\u3069\u3046\u3082\u304a\u4e45\u3057\u3076\u308a\u3067\u3059\u3001|<0>\u306b\u51fa\u6f14\u3057\u3066\u304d\u305f\u306e\u3067\u3059\u304c\u2026/\u3069\u3046\u3082\u51fa\u756a\u3092\u9593\u9055\u3048\u305f\u3088\u3046\u3067\u534a\u5206\u3057\u304b\u51fa\u6f14\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002/\u51fa\u6f14\u306e\u5831\u916c\u3082\u534a\u984d\u306b\u306a\u3063\u3066\u3057\u307e\u3044\u307e\u3057\u305f\u304c\u3001\u5b66\u5712\u306e\u904b\u55b6\u306b\u5f79\u7acb\u3066\u3066\u304f\u3060\u3055\u3044\u3002", localize(GameState.concertNames[GameState.selectedConcert]));
								}
								j = i / 2;
							}
							else if (GameState.lastRandom < 23)
							{
								s = "" + format("\u3069\u3046\u3082\u304a\u4e45\u3057\u3076\u308a\u3067\u3059\u3001|\u7121\u4e8b\u306b<0>\u306b\u51fa\u6f14\u3057\u3066\u304d\u307e\u3057\u305f!!\u5927\u5909\u697d\u3057\u3044\u601d\u3044\u51fa\u306b\u306a\u308a\u307e\u3057\u305f\u3002/\u307e\u305f\u73fe\u5730\u3067\u3082\u5927\u5909\u8a55\u5224\u304c\u9ad8\u304f\u3066\u7279\u5225\u306b\u51fa\u6f14\u306e\u5831\u916c\u3092\u4e8c\u500d\u306b\u5897\u3084\u3057\u3066\u3082\u3089\u3044\u307e\u3057\u305f\u3002\u5b66\u5712\u306e\u904b\u55b6\u306b\u5f79\u7acb\u3066\u3066\u304f\u3060\u3055\u3044\u3002", localize(GameState.concertNames[GameState.selectedConcert]));
								GameState.concertStatus[GameState.selectedConcert] = 4;
								j = i * 2;
							}else{
								s = "" + format("\u3069\u3046\u3082\u304a\u4e45\u3057\u3076\u308a\u3067\u3059\u3001|\u7121\u4e8b\u306b<0>\u306b\u51fa\u6f14\u3057\u3066\u304d\u307e\u3057\u305f!!\u5927\u5909\u697d\u3057\u3044\u601d\u3044\u51fa\u306b\u306a\u308a\u307e\u3057\u305f\u3002/\u307e\u305f\u51fa\u6f14\u306e\u5831\u916c\u3092\u53d7\u3051\u53d6\u3063\u3066\u304d\u307e\u3057\u305f\u306e\u3067\u3001\u5b66\u5712\u306e\u904b\u55b6\u306b\u5f79\u7acb\u3066\u3066\u304f\u3060\u3055\u3044\u3002", localize(GameState.concertNames[GameState.selectedConcert]));
								j = i;
							}
							GameState.showTalk(s + format("/\u4eca\u5f8c\u306f\u307e\u305f<0>\u306b\u901a\u3063\u3066\u52c9\u5b66\u306b\u306f\u3052\u307f\u307e\u3059\u306e\u3067\u3001\u3088\u308d\u3057\u304f\u3002", GameState.schoolName), 0, 1, 14, 4, GameState.getPersonName(GameState.studentPersonIds[GameState.selectedStudent]), GameState.studentFaces[GameState.selectedStudent], GameState.getStudentUniform(GameState.selectedStudent));
							GameState.addLog(0, format("<0>\u306e\u5831\u916c <1>\u5165\u91d1", localize(GameState.concertNames[GameState.selectedConcert]) + "\t" + formatMoney((long)j)));
							// The concert pay is handed over through pendingIncome with incomeType
							// 6, not added to money here.
							GameState.pendingIncome = j;
							GameState.incomeType = 6;
						}
						if (GameState.sceneMode == 18){
							GameState.gameSpeed = GameState.defaultSpeed();
						}
						
						if (GameState.sceneMode == 19)
						{
							GameState.tempCount = 0;
							// For each member, k is the highest-index active student with affinity
							// of 100 or more to that member whose activity slot 1 is 0. Members
							// without such a student drop out, so memberCount can shrink. Two
							// members sharing a partner list that partner twice.
							for (i=0; i<GameState.memberCount; i++)
							{
								k = -1;
								for (j=0; j<GameState.studentCapacity; j++)
								{
									if (GameState.studentActive[j] > 0 && GameState.affinity[GameState.members[i]][j] >= 100 && GameState.studentActivities[j][1] == 0)
									{
										k = j;
									}
								}
								if (k >= 0)
								{
									GameState.tempItems[GameState.tempCount++] = k;
								}
							}
							GameState.memberCount = GameState.tempCount;
							for (i=0; i<GameState.tempCount; i++)
							{
								// Partners are gathered in tempItems first and copied back here,
								// because members is still being read by the loop above.
								GameState.members[i] = GameState.tempItems[i];
							}
							
							if (GameState.memberCount > 0)
							{
								for (i=0; i<GameState.memberCount; i++)
								{
									// Activity slot 1 holds the days away and slot 4 = 2 marks a
									// tournament trip. Scene 53 reads this same pair to report a
									// club as away.
									GameState.studentActivities[GameState.members[i]][1] = (short)GameState.tournamentDays[GameState.selectedClub];
									GameState.studentActivities[GameState.members[i]][4] = 2;
									GameState.studentActivities[GameState.members[i]][5] = (short)GameState.selectedClub;
									GameState.sendAway(GameState.members[i]);
								}
								resources.playBgm(13);
								GameState.currentEventId = GameState.eventIds[21];
								GameState.startEvent(1, GameState.currentEventId);
							}
						}
						if (GameState.sceneMode == 20)
						{
							GameState.random(100);
							for (i=0; i<GameState.studentCapacity; i++)
							{
								if (GameState.studentActive[i] > 0 && GameState.studentStatus[i] == 0 && GameState.studentClubs[i] == GameState.selectedClub)
								{
									GameState.selectedStudent = i;
									GameState.selectedClub = GameState.studentClubs[GameState.selectedStudent];
									break;
								}
							}
							
							GameState.tournamentRank = GameState.random(500) + 1;
							int[] tmpPower = new int[5];
							
							// tmpPower[j] becomes the highest ability j among the members, with 5
							// added for any member whose auraTimer is positive. Abilities 40 (no
							// aura) and 38 (aura) give 43. Only indices 0..3 are filled.
							for (i=0; i<GameState.memberCount; i++)
							{
								GameState.log(GameState.getPersonName(GameState.studentPersonIds[GameState.members[i]]) + " \u5e30\u9084");
								
								for (j=0; j<4; j++)
								{
									if (GameState.auraTimers[GameState.members[i]] > 0)
									{
										t = 5;
									}else{
										t = 0;
									}
									if (tmpPower[j] < GameState.getAbility(GameState.studentPersonIds[GameState.members[i]], j) + t)
									{
										tmpPower[j] = t + GameState.getAbility(GameState.studentPersonIds[GameState.members[i]], j);
									}
								}
								// The aura is cleared only after it has been counted above, so it
								// boosts exactly one tournament result.
								if (GameState.auraTimers[GameState.members[i]] > 0)
								{
									GameState.auraTimers[GameState.members[i]] = 0;
								}
							}
							GameState.log("\u5224\u5b9a\u57fa\u6e96\u7528");
							for (i=0; i<4; i++)
							{
								GameState.log(GameState.abilityNames[i] + " \uff81\uff70\uff91" + tmpPower[i] + " \u5fc5\u8981" + (int)GameState.clubRequirements[GameState.selectedClub][i]);
							}
							int[] ratio = new int[4];
							m = 0;
							for (i=0; i<4; i++)
							{
								if (GameState.clubRequirements[GameState.selectedClub][i] > 0)
								{
									// For each ability with a positive requirement, ratio =
									// power*100/requirement + random(4), capped at 100. Power 30
									// against a requirement of 40 gives 75 plus the random part.
									// An ability whose requirement is 0 keeps ratio 0 and adds
									// nothing to m.
									ratio[i] = tmpPower[i] * 100 / GameState.clubRequirements[GameState.selectedClub][i] + GameState.random(4);
									if (ratio[i] >= 100)
									{
										ratio[i] = 100;
									}
									m += ratio[i];
								}
								GameState.log(GameState.abilityNames[i] + "\u306f " + ratio[i] + "\uff05");
							}
							GameState.log("\u90e8\u5ba4\u5bc4\u4e0e " + GameState.getClubRoomBonus(GameState.selectedClub));
							// The tournament rank is 431 minus the summed ability ratios and the
							// club-room bonus. For example, ratios 100, 80, 0 and 90 with a bonus
							// of 50 sum to 320, which gives rank 111. A larger sum gives a better
							// (lower) rank. The clamps below keep it within 1..500.
							m = 430 - (m + GameState.getClubRoomBonus(GameState.selectedClub)) + 1;
							
							if (m <= 1)
							{
								m = 1;
							}
							if (m >= 500)
							{
								m = 500;
							}
							// This applies when the previous best is under 30 and this result is
							// more than 10 places better than it. The new rank is then pulled back
							// to best - (random(4) + 7). For example, best 25 and m 5 give 25 -
							// (random(4) + 7) instead of 5. A best of 0 never matches here,
							// because m is at least 1.
							if (GameState.bestRanks[GameState.selectedClub] > m && GameState.bestRanks[GameState.selectedClub] < 30 && GameState.bestRanks[GameState.selectedClub] - m > 10)
							{
								m = GameState.bestRanks[GameState.selectedClub] - (GameState.random(4) + 7);
							}
							
							GameState.tournamentRank = m;
							if (m <= 1)
							{
								GameState.tournamentRank = 1;
							}
							if (GameState.tournamentRank >= 500)
							{
								GameState.tournamentRank = 500;
							}
							
							s = "";
							
							s += localize("\u3055\u304d\u307b\u3069\u8a66\u5408\u304b\u3089\u5e30\u3063\u3066\u304d\u307e\u3057\u305f!!/");
							
							// bestRanks 0 is the "never competed" marker here, as in the branches
							// that follow.
							if (GameState.bestRanks[GameState.selectedClub] == 0)
							{
								s += localize("\u521d\u51fa\u5834\u3060\u3063\u305f\u3082\u306e\u3067\u3001\u5c11\u3057\u4f1a\u5834\u306e\u96f0\u56f2\u6c17\u306b\u62bc\u3055\u308c\u3066\u3057\u307e\u3044\u307e\u3057\u305f\u304c\u3001\u7d50\u679c\u306f\u2026/");
							}else if (GameState.bestRanks[GameState.selectedClub] <= 30)
							{
								s += formatNumber("\u6211\u304c\u6821\u306f\u4ee5\u524d\u306b<0>\u4f4d\u306b\u306a\u3063\u305f\u305f\u3081\u6ce8\u76ee\u304c\u96c6\u307e\u308a\u7dca\u5f35\u3057\u307e\u3057\u305f\u304c\u3001\u7d50\u679c\u306f\u2026/", GameState.bestRanks[GameState.selectedClub]);
							}else{
								s += formatNumber("\u524d\u56de\u307e\u3067\u306e\u6700\u9ad8\u9806\u4f4d <0>\u4f4d\u306e\u66f4\u65b0\u3092\u3081\u3056\u3057\u3066\u9811\u5f35\u308a\u307e\u3057\u305f\u304c\u3001\u7d50\u679c\u306f\u2026/", GameState.bestRanks[GameState.selectedClub]);
							}
							
							if (GameState.tournamentRank == 1)
							{
								s += localize("\u512a\u52dd\u3067\u3057\u305f!!/");
							}else{
								s += formatNumber("<0>\u4f4d\u3067\u3057\u305f!!/", GameState.tournamentRank);
							}
							if (GameState.bestRanks[GameState.selectedClub] == 0)
							{
								s += format("\u4eca\u5f8c\u306f\u66f4\u306b\u7df4\u7fd2\u3057\u3066\u4e0a\u4f4d\u306b\u98df\u3044\u8fbc\u307f\u3001<0>\u306e\u6709\u540d\u6821\u3092\u76ee\u6307\u3057\u305f\u3044\u3068\u601d\u3044\u307e\u3059!!", localize(GameState.clubNames[GameState.selectedClub]));
							}else if (GameState.bestRanks[GameState.selectedClub] > GameState.tournamentRank)
							{
								s += localize("\u6211\u304c\u6821\u306e\u6700\u9ad8\u9806\u4f4d\u3092\u66f4\u65b0\u3067\u304d\u3066\u826f\u304b\u3063\u305f\u3067\u3059\u3002\u4eca\u5f8c\u3082\u9811\u5f35\u308a\u307e\u3059\u3002");
							}else if (GameState.bestRanks[GameState.selectedClub] + 20 < GameState.tournamentRank)
							{
								s += localize("\u3061\u3087\u3063\u3068\u6700\u9ad8\u9806\u4f4d\u3088\u308a\u4f4e\u3044\u3088\u3046\u3067\u3059\u304c\u2026\u5f15\u304d\u7d9a\u304d\u6d3b\u52d5\u3092\u7d99\u7d9a\u3057\u3066\u3044\u304d\u307e\u3059\u3002");
							}else if (GameState.tournamentRank == 1)
							{
								s += localize("\u4eca\u5f8c\u3082\u6211\u304c\u6821\u306e\u540d\u3092\u5168\u56fd\u306b\u3068\u3069\u308d\u304b\u305b\u3066\u3044\u304d\u307e\u3059\u3002");
							}else{
								s += localize("\u3060\u3044\u305f\u3044\u4ee5\u524d\u3068\u5909\u308f\u3089\u306c\u6210\u7e3e\u3092\u6b8b\u305b\u3066\u5b89\u5fc3\u3057\u307e\u3057\u305f\u3002\u3082\u3063\u3068\u7df4\u7fd2\u3057\u3066\u6b21\u56de\u306f\u4e0a\u4f4d\u306b\u98df\u3044\u8fbc\u307f\u307e\u3059!!");
							}
							
							// weighted pool of prize cards by kind
							GameState.tempCount = 0;
							// Pool entries are kind values. A card qualifies with cardUnlock >= 2
							// and cardRarity <= 6 and then adds 6 entries for kinds 0-2, 5 for
							// kind 4, 4 for kind 5, 3 for kinds 6 and 7, 2 for kinds 8 and 10, and
							// 1 for kind 9. Kind 3 adds none. With qualifying cards of kinds 0 and
							// 9, the pool holds seven entries and six of them are 0.
							for (i=0; i<GameState.cardTypeCount; i++)
							{
								if (GameState.cardUnlock[i] >= 2 && GameState.cardRarity[i] <= 6)
								{
									if (GameState.cardKinds[i] == 0)
									{
										for (j=0; j<6; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 0;
										}
									}
									if (GameState.cardKinds[i] == 1)
									{
										for (j=0; j<6; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 1;
										}
									}
									if (GameState.cardKinds[i] == 2)
									{
										for (j=0; j<6; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 2;
										}
									}
									if (GameState.cardKinds[i] == 4)
									{
										for (j=0; j<5; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 4;
										}
									}
									if (GameState.cardKinds[i] == 5)
									{
										for (j=0; j<4; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 5;
										}
									}
									if (GameState.cardKinds[i] == 6)
									{
										for (j=0; j<3; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 6;
										}
									}
									if (GameState.cardKinds[i] == 7)
									{
										for (j=0; j<3; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 7;
										}
									}
									if (GameState.cardKinds[i] == 8)
									{
										for (j=0; j<2; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 8;
										}
									}
									if (GameState.cardKinds[i] == 9)
									{
										for (j=0; j<=0; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 9;
										}
									}
									if (GameState.cardKinds[i] == 10)
									{
										for (j=0; j<2; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 10;
										}
									}
								}
							}
							
							
							// The drawn entry is a kind value and is used directly as the card
							// index for cardCounts and cardNames below.
							GameState.selectedCard = GameState.tempItems[GameState.random(GameState.tempCount)];
							GameState.cardCounts[GameState.selectedCard]++;
							if (GameState.cardCounts[GameState.selectedCard] > 99)
							{
								GameState.cardCounts[GameState.selectedCard] = 99;
							}
							// The card is added to cardCounts at every rank. Only the sentence
							// announcing it depends on a rank of 50 or better.
							if (GameState.tournamentRank <= 50)
							{
								s += format("/\u307e\u305f\u3001\u5927\u4f1a\u30b9\u30dd\u30f3\u30b5\u30fc\u304b\u3089\u4e0a\u4f4d\u306e\u5165\u8cde\u8a18\u5ff5\u3068\u3057\u3066\uff71\uff72\uff83\uff91\u300e<0>\u300f\u3092\u3082\u3089\u3044\u307e\u3057\u305f!!", localize(GameState.cardNames[GameState.selectedCard]));
							}
							GameState.showTalk(s, 0, 1, 14, 4, GameState.getPersonName(GameState.studentPersonIds[GameState.selectedStudent]), GameState.studentFaces[GameState.selectedStudent], GameState.getStudentUniform(GameState.selectedStudent));
							
							if (GameState.bestRanks[GameState.selectedClub] > GameState.tournamentRank)
							{
								if (GameState.tournamentRank == 1)
								{
									GameState.addLog(0, localize("\u512a\u52dd\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059"));
									GameState.triggerEvent(26, GameState.selectedClub, GameState.tournamentRank);
								}else{
									GameState.addLog(0, formatNumber("\u6700\u9ad8\u9806\u4f4d\u3092\u66f4\u65b0\u3057\u307e\u3057\u305f <0>\u4f4d", GameState.tournamentRank));
									GameState.triggerEvent(24, GameState.selectedClub, GameState.tournamentRank);
								}
							}else{
								if (GameState.tournamentRank == 1)
								{
									GameState.addLog(0, localize("\u512a\u52dd\u304a\u3081\u3067\u3068\u3046"));
								}else{
									GameState.addLog(0, format("<0>\u5927\u4f1a <1>\u4f4d\u3067\u3057\u305f", localize(GameState.clubNames[GameState.selectedClub]) + "\t" + GameState.tournamentRank));
								}
							}
							// bestRanks 0 means the club has no result yet, so the first result is
							// always stored. After that, only a lower rank number replaces it.
							if (GameState.bestRanks[GameState.selectedClub] > GameState.tournamentRank || GameState.bestRanks[GameState.selectedClub] == 0)
							{
								GameState.bestRanks[GameState.selectedClub] = (short)GameState.tournamentRank;
							}
							
						}
						// flags[8] and flags[9] record only the first such transfer.
						if (GameState.sceneMode == 22)
						{
							if (GameState.flags[8] == 0)
							{
								GameState.flags[8] = 1;
								GameState.flags[9] = GameState.selectedStudent;
							}
							GameState.selectedPerson = GameState.studentPersonIds[GameState.selectedStudent];
							GameState.log(GameState.personNames[GameState.selectedPerson] + " " + (int)GameState.studentGrades[GameState.selectedStudent] + " \u306b\u6240\u5c5e\u6210\u529f");
							resources.playSe(19);
							GameState.showEventMessage(format("<0> <1> \u5165\u5b66|\u8ee2\u6821\u5165\u5b66\u91d1  <2>", GameState.getGradeLabel(GameState.studentGrades[GameState.selectedStudent]) + "\t" + GameState.getPersonName(GameState.studentPersonIds[GameState.selectedStudent]) + "\t" + formatMoney((long)GameState.getFee(2))), 14, 3);
							GameState.eventIncome = GameState.getFee(2);
							GameState.eventIncomeType = 0;
							GameState.flags[29] = GameState.selectedStudent;
							GameState.eventTitle = localize("\u8ee2\u6821\u751f");
							GameState.recruitId = -1;
							GameState.eventKind = 2;
							GameState.eventFlag = 1;
							GameState.setEventImage(2);
							GameState.eventPictures[0] = resources.eventImages.images[2];
							GameState.scene = 25;
						}
						// This runs after whichever sceneMode branch above, whenever selectedEvent
						// is in category 1 or 2. Points gain eventPointRewards and are capped at
						// 999.
						if (GameState.selectedEvent >= 0 && (GameState.eventCategories[GameState.selectedEvent] == 1 || GameState.eventCategories[GameState.selectedEvent] == 2))
						{
							for (i=0; i<3; i++)
							{
								GameState.points[i] += GameState.eventPointRewards[i];
								if (GameState.points[i] > 999)
								{
									GameState.points[i] = 999;
								}
							}
							// From here selectedEvent and selectedStudent are the pending ones, so
							// eventNames and eventTypes below refer to them.
							GameState.selectedEvent = GameState.pendingEvent;
							GameState.selectedStudent = GameState.pendingStudent;
							GameState.gameSpeed = GameState.defaultSpeed();
							resources.playBgm(13);
							s = format("\u3044\u3084\u30fc\u3001\u5927\u5909\u601d\u3044\u51fa\u306b\u6b8b\u308b<0>\u3067\u3057\u305f\u3002/", localize(GameState.eventNames[GameState.selectedEvent]));
							// Set when any one-time item is handed out. Each item is given only
							// while its slot is 0. If none is given, a closing line is added
							// instead.
							boolean tasuketeGoldSpe = false;
							// Hobby items need featureLevels[3] > 0; the vehicle grants below do
							// not.
							if (GameState.featureLevels[3] > 0)
							{
								if (GameState.eventTypes[GameState.selectedEvent] == 40 && GameState.hobbyItems[0] == 0)
								{
									GameState.hobbyItems[0] = 1;
									s += localize("\u305d\u3057\u3066\u3001\u306a\u3093\u3068\u6563\u7b56\u4e2d\u306b\u8fd1\u6240\u306e\u304a\u3058\u3055\u3093\u304b\u3089\u6559\u6750\u3068\u3057\u3066\u300e\u91e3\u308a\u5177\u30bb\u30c3\u30c8\u300f\u3092\u9802\u304d\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u30b8\u30e3\u30fc\u30b8\u306b\u7740\u66ff\u3048\u3066\u6c60\u306e\u307b\u3068\u308a\u3067\u91e3\u308a\u306b\u6311\u6226\u3057\u3066\u307f\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
									tasuketeGoldSpe = true;
									
								}
								if (GameState.eventTypes[GameState.selectedEvent] == 51 && GameState.hobbyItems[1] == 0)
								{
									GameState.hobbyItems[1] = 1;
									s += localize("\u305d\u3057\u3066\u3001\u306a\u3093\u3068\u5c55\u89a7\u4f1a\u306b\u51fa\u54c1\u4e2d\u306e\u82b8\u8853\u5bb6\u304b\u3089\u6559\u6750\u3068\u3057\u3066\u300e\u5199\u751f\u30bb\u30c3\u30c8\u300f\u3092\u9802\u304d\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u6821\u5185\u306e\u7f8e\u3057\u3044\u666f\u8272\u3092\u63cf\u3044\u3066\u307f\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
									tasuketeGoldSpe = true;
								}
								if (GameState.eventTypes[GameState.selectedEvent] == 45 && GameState.hobbyItems[2] == 0)
								{
									GameState.hobbyItems[2] = 1;
									s += localize("\u5b9f\u306f\u3044\u308d\u3044\u308d\u8abf\u3079\u3066\u308b\u3046\u3061\u306b\u5199\u771f\u306b\u8208\u5473\u3092\u3082\u3061\u307e\u3057\u3066\u2026|\u304a\u5c0f\u9063\u3044\u3092\u305f\u3081\u3066\u3001\u6559\u6750\u306e\u300e\u4e00\u773c\u30ec\u30d5\u30ab\u30e1\u30e9\u30bb\u30c3\u30c8\u300f\u3092\u8cfc\u5165\u3057\u3061\u3083\u3044\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u6821\u5185\u306e\u7f8e\u3057\u3044\u666f\u8272\u3092\u64ae\u5f71\u3057\u3066\u307f\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
									tasuketeGoldSpe = true;
								}
							}
							if (GameState.eventTypes[GameState.selectedEvent] == 49 && GameState.vehicles[2] == 0)
							{
								GameState.vehicles[2] = 1;
								s += localize("\u305d\u3057\u3066\u3001\u306a\u3093\u3068\u5927\u4f1a\u4e2d\u306b\u8fd1\u6240\u306e\u304a\u3058\u3055\u3093\u304b\u3089\u79fb\u52d5\u30a2\u30a4\u30c6\u30e0\u3068\u3057\u3066\u300e\u30dc\u30fc\u30c8\u300f\u3092\u9802\u304d\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u6c60\u3092\u6e21\u3059\u969b\u306b\u6d3b\u7528\u3057\u305f\u3044\u3068\u3002");
								tasuketeGoldSpe = true;
							}
							if (GameState.eventTypes[GameState.selectedEvent] == 54 && GameState.vehicles[3] == 0)
							{
								GameState.vehicles[3] = 1;
								s += localize("\u305d\u3057\u3066\u3001\u306a\u3093\u3068\u5fdc\u63f4\u306b\u6765\u3066\u3044\u305f\u4ed6\u6821\u306e\u5b66\u751f\u304b\u3089\u79fb\u52d5\u30a2\u30a4\u30c6\u30e0\u3068\u3057\u3066\u300e\u30b9\u30b1\u30dc\u30fc\u300f\u3092\u9802\u304d\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u5916\u3092\u79fb\u52d5\u3059\u308b\u3068\u304d\u306b\u6d3b\u7528\u3057\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
								tasuketeGoldSpe = true;
							}
							if (GameState.eventTypes[GameState.selectedEvent] == 58 && GameState.vehicles[4] == 0)
							{
								GameState.vehicles[4] = 1;
								s += localize("\u305d\u3057\u3066\u3001\u306a\u3093\u3068\u5317\u56fd\u306e\u5b66\u751f\u304b\u3089\u79fb\u52d5\u30a2\u30a4\u30c6\u30e0\u3068\u3057\u3066\u300e\u30b9\u30b1\u30fc\u30c8\u300f\u3092\u9802\u304d\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u51ac\u306e\u6c60\u3092\u6e21\u3059\u969b\u306b\u6d3b\u7528\u3057\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
								tasuketeGoldSpe = true;
							}
							if (GameState.eventTypes[GameState.selectedEvent] == 59 && GameState.vehicles[5] == 0)
							{
								GameState.vehicles[5] = 1;
								s += localize("\u305d\u3057\u3066\u3001\u306a\u3093\u3068\u65c5\u884c\u5148\u3067\u3061\u3087\u3046\u3069\u6765\u3066\u3044\u305f\u9078\u624b\u304b\u3089\u79fb\u52d5\u30a2\u30a4\u30c6\u30e0\u3068\u3057\u3066\u300e\u30b9\u30ad\u30fc\u300f\u3092\u9802\u304d\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u51ac\u306b\u5916\u3092\u79fb\u52d5\u3059\u308b\u969b\u306b\u6d3b\u7528\u3057\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
								tasuketeGoldSpe = true;
							}
							if (!tasuketeGoldSpe)
							{
								s += localize("\u4eca\u5f8c\u3082\u5145\u5b9f\u3057\u305f\u5b66\u5712\u751f\u6d3b\u3092\u904e\u3054\u3057\u3066\u3044\u304d\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
							}
							GameState.showTalk(s, 0, 1, 14, 4, GameState.getGradeLabel(GameState.studentGrades[GameState.selectedStudent]) + " " + GameState.personNames[GameState.studentPersonIds[GameState.selectedStudent]], GameState.studentFaces[GameState.selectedStudent], GameState.getStudentUniform(GameState.selectedStudent));
							// Resets motivation of every active status-0 student to 0.
							for (j=0; j<GameState.studentCapacity; j++)
							{
								if (GameState.studentActive[j] > 0 && GameState.studentStatus[j] == 0)
								{
									GameState.studentMotivation[j] = 0;
								}
							}
							GameState.pendingEvent = -1;
							GameState.talkMode = 9;
						}
						else if (GameState.selectedEvent >= 0)
						{
							GameState.recruitId = 0;
							GameState.selectedEvent = -1;
							GameState.currentEventId = -1;
							GameState.scene = 30;
							GameState.openScene(30);
						}
					}
				}
			}
			
		}
		else if (GameState.scene == 35)
		{
			// j marks that ○ wrapped past the last page, which closes the report the same way as
			// ◎. 13 reports give pages 0..2.
			j = 0;
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.reportPage++;
				if (GameState.reportPage > (GameState.reportCount-1)/6)
				{
					GameState.reportPage = 0;
				}
			}else if (input.isPressed(1048576)) // ○ボタン
			{
				GameState.reportPage++;
				if (GameState.reportPage > (GameState.reportCount-1)/6)
				{
					GameState.reportPage = 0;
					j = 1;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.reportPage--;
				if (GameState.reportPage < 0)
				{
					GameState.reportPage = (GameState.reportCount-1)/6;
				}
			}
			
			if (input.isPressed(4194304) || j == 1) // ◎ボタン
			{
				// The scene returns to 0 only for reportKind <= 0; otherwise it is left as it is.
				if (GameState.reportKind <= 0)
				{
					GameState.scene = 0;
				}
				GameState.reportState = 0;
				GameState.reportKind = 0;
				// The pending amount is paid once and then cleared together with its type.
				if (GameState.reportAmount != 0)
				{
					GameState.addMoney((long)GameState.reportAmount, GameState.reportAmountType);
				}
				GameState.reportAmount = 0;
				GameState.reportAmountType = 0;
				GameState.reportPage = 0;
				GameState.lastRefresh = -999;
				
				int value = 0;
				int riyuu = 0;
				
				// Sums the eight reputation deltas with the same 4x2 walk as scene 26 but leaves
				// them in place; scene 26 folds them into the totals.
				for (i=0; i<8; i++)
				{
					if (GameState.reputationDelta[i % 4][i / 4] != 0)
					{
						value += GameState.reputationDelta[i % 4][i / 4];
						riyuu = 1;
					}
				}
				
				// riyuu is set whenever a delta is non-zero. Mixed deltas summing to exactly 0,
				// such as +10 and -10, therefore take the positive path. 66 or more selects the
				// stronger text.
				if (riyuu == 1)
				{
					if (value < 0)
					{
						resources.playSe(15);
						GameState.eventMood = 1;
						GameState.showEventMessage(localize("\u8a18\u4e8b\u306e\u5f71\u97ff\u306b\u3088\u308a|\u5b66\u5712\u306e\u5165\u5b66\u5e0c\u671b\u8005\u304c|\u6e1b\u5c11\u50be\u5411\u306b\u3042\u308a\u307e\u3059\u2026"), 14, 3);
					}else{
						resources.playSe(19);
						GameState.eventMood = 0;
						if (value >= 66)
						{
							GameState.showEventMessage(localize("\u8a18\u4e8b\u306e\u5f71\u97ff\u306b\u3088\u308a|\u5b66\u5712\u306e\u5165\u5b66\u5e0c\u671b\u8005\u304c|\u5927\u5e45\u306b\u5897\u52a0\u3057\u3066\u307e\u3059!!"), 14, 3);
						}else{
							GameState.showEventMessage(localize("\u8a18\u4e8b\u306e\u5f71\u97ff\u306b\u3088\u308a|\u5b66\u5712\u306e\u5165\u5b66\u5e0c\u671b\u8005\u304c|\u5897\u3048\u3066\u3044\u308b\u3088\u3046\u3067\u3059!!"), 14, 3);
						}
					}
					GameState.recruitId = 1;
					GameState.setEventImage(GameState.eventMood);
					GameState.eventPictures[0] = resources.eventImages.images[GameState.eventMood];
					GameState.eventFrame = 0;
					GameState.scene = 25;
				}
				
			}
		}
		else if (GameState.scene == 37)
		{
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.rowCursor < 0)
				{
					GameState.rowCursor = 0;
					if (--GameState.scrollOffset < 0)
					{
						GameState.rowCursor = 5;
						GameState.scrollOffset = GameState.listCount - 5 - 1;
						
						if (GameState.scrollOffset < 0)
						{
							GameState.scrollOffset = 0;
						}
					}}}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.rowCursor > 5)
				{
					GameState.rowCursor = 5;
					if (++GameState.scrollOffset > GameState.listCount - 5 - 1)
					{
						GameState.rowCursor = 0;
						GameState.scrollOffset = 0;
					}}}
			
			if (input.isPressed(2097152) || input.isPressed(4194304)) // □ or ◎ボタン
			{
				// Listed students whose careerFixed is -1 receive careerDefaults[1] as their
				// choice before the incomes are summed.
				for (i=0; i<GameState.listCount; i++)
				{
					if (GameState.careerFixed[GameState.listItems[i]] == -1)
					{
						GameState.careerChoices[GameState.listItems[i]] = (byte)GameState.careerDefaults[1];
					}}
				
				m = 0;
				for (i=0; i<GameState.studentCapacity; i++)
				{
					// grade/10 == 2 selects stored grades 20..29. Only those students' chosen
					// career incomes are summed into m.
					if (GameState.studentActive[i] > 0 && GameState.studentStatus[i] == 0 && GameState.studentGrades[i] / 10 == 2)
					{
						GameState.log(GameState.personNames[GameState.studentPersonIds[i]] + " " + (int)GameState.careerIncomes[GameState.careerChoices[i]]);
						m += GameState.careerIncomes[GameState.careerChoices[i]];
					}}
				
				s = format("\u5c31\u8077\u9032\u5b66\u7387\u306f <0>%\u3067\u3057\u305f!!|\u5408\u8a08\u5e74\u53ce\u306f<1>\u306b\u9054\u3057\u3001|<2>%\u306e<3>\u3092\u5bc4\u4ed8\u91d1\u3068\u3057\u3066\u624b\u306b\u5165\u308c\u307e\u3057\u305f!!",
						GameState.careerRate + "\t" + withUnit("\u4e07\u5186", m) + "\t3\t" + withUnit("\u4e07\u5186", m * 3 / 100));
				
				// Three percent is taken of the summed incomes before scaling by 10000, and the
				// integer division truncates first. m = 1234 gives 37, so 370000.
				GameState.pendingIncome = m * 3 / 100 * 10000;
				GameState.incomeType = 2;
				
				if (GameState.careerRate >= 100)
				{
					s += localize("/\u898b\u4e8b\u5168\u54e1\u304c\u5922\u3092\u5b9f\u73fe\u3067\u304d\u307e\u3057\u305f\u306d!!/\u6765\u5e74\u4ee5\u964d\u3082\u9ad8\u3044\u5c31\u8077\u9032\u5b66\u7387\u3092\u5b9f\u73fe\u3067\u304d\u308b\u3088\u3046\u9811\u5f35\u308a\u307e\u3057\u3087\u3046\u3002");
				}else if (GameState.careerRate >= 80)
				{
					s += localize("/\u304b\u306a\u308a\u306e\u751f\u5f92\u304c\u5922\u3092\u5b9f\u73fe\u3057\u305f\u3088\u3046\u3067\u3059\u306d!!/\u6765\u5e74\u4ee5\u964d\u3082\u9ad8\u3044\u5c31\u8077\u9032\u5b66\u7387\u3092\u5b9f\u73fe\u3067\u304d\u308b\u3088\u3046\u9811\u5f35\u308a\u307e\u3057\u3087\u3046\u3002");
				}else if (GameState.careerRate >= 50)
				{
					s += localize("/\u307e\u3042\u307e\u3042\u306a\u7d50\u679c\u3067\u3057\u305f\u3002/\u6765\u5e74\u4ee5\u964d\u306f\u9ad8\u304f\u306a\u308b\u3088\u3046\u6c17\u3092\u5f15\u304d\u7de0\u3081\u3066\u904b\u55b6\u3092\u3057\u3066\u3044\u304d\u307e\u3057\u3087\u3046\u3002");
				}else if (GameState.careerRate >= 20)
				{
					s += localize("/\u3061\u3087\u3063\u3068\u5fae\u5999\u306a\u3068\u3053\u308d\u3067\u3057\u305f\u2026/\u6765\u5e74\u4ee5\u964d\u306f\u3082\u3063\u3068\u9ad8\u304f\u306a\u308b\u3088\u3046\u306b\u9811\u5f35\u3063\u3066\u3044\u304d\u307e\u3057\u3087\u3046\u3002");
				}else{
					s += localize("/\u60b2\u60e8\u306a\u7d50\u679c\u306b\u306a\u3063\u3066\u3057\u307e\u3044\u307e\u3057\u305f\u2026/\u307e\u3042\u2026\u6765\u5e74\u4ee5\u964d\u306f\u9811\u5f35\u308a\u307e\u3057\u3087\u3046\u2026");
				}
				
				s += localize("/\u306a\u304a\u8a66\u9a13\u306b\u4e0d\u5408\u683c\u3060\u3063\u305f\u751f\u5f92\u306f\u5352\u696d\u5f8c\u306f\u30d5\u30ea\u30fc\u30bf\u30fc\u306b\u306a\u308a\u307e\u3059\u3002/\u3057\u304b\u3057\u3084\u304c\u3066\u5922\u3092\u304b\u306a\u3048\u308b\u65e5\u304c\u6765\u308b\u304b\u3082\u3057\u308c\u307e\u305b\u3093\u306e\u3067\u3001\u9670\u306a\u304c\u3089\u5fdc\u63f4\u3057\u3066\u3044\u307e\u3057\u3087\u3046\u3002");
				
				GameState.showMessage(s, 0);
			}
		}
		else if (GameState.scene == 38)
		{
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.rowCursor < 0)
				{
					GameState.rowCursor = 0;
					if (--GameState.scrollOffset < 0)
					{
						GameState.rowCursor = 5;
						// Same wrap as the other six-row lists, bounded by resultCount.
						GameState.scrollOffset = GameState.resultCount - 5 - 1;
						if (GameState.scrollOffset < 0)
						{
							GameState.scrollOffset = 0;
						}}}}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.rowCursor > 5)
				{
					GameState.rowCursor = 5;
					if (++GameState.scrollOffset > GameState.resultCount - 5 - 1)
					{
						GameState.rowCursor = 0;
						GameState.scrollOffset = 0;
					}}}
			
			if (input.isPressed(4194304) || input.isPressed(1048576)) // ◎ or ○ボタン
			{
				GameState.resultCount = 0;
				GameState.scene = 44;
				GameState.openScene(44);
				GameState.selectedEvent = -1;
				GameState.currentEventId = -1;
			}
			
		}
		else if (GameState.scene == 39)
		{
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.rowCursor < 0)
				{
					GameState.rowCursor = 0;
					if (--GameState.scrollOffset < 0)
					{
						GameState.rowCursor = 4;
						GameState.scrollOffset = GameState.listCount - 4 - 1;
						if (GameState.scrollOffset < 0)
						{
							GameState.scrollOffset = 0;
						}}}}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.rowCursor > 4)
				{
					GameState.rowCursor = 4;
					if (++GameState.scrollOffset > GameState.listCount - 4 - 1)
					{
						GameState.rowCursor = 0;
						GameState.scrollOffset = 0;
					}}}
			
			input.isPressed(2097152); // □ボタン
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				if (GameState.subMode == 0)
				{
					GameState.scene = 0;
				}
				else
				{
					GameState.scene = 10;
					GameState.openScene(10);
				}
			}
			if (input.isPressed(1048576) && GameState.scrollOffset + GameState.rowCursor < GameState.listCount) // ○ボタン
			{
				GameState.selectedCourse = GameState.listItems[GameState.scrollOffset + GameState.rowCursor];
				if (GameState.subMode == 0)
				{
					// Checks run in order: two successes already this month, course at level 5, no
					// teachers, no students. The no-students message returns to scene 0, not to
					// this list.
					if (GameState.monthlyCounters[7] >= 2)
					{
						GameState.showMessage(localize("\u65e2\u306b\u4eca\u6708\u306f2\u56de\u8ab2\u984c\u306e\u6311\u6226\u306b\u6210\u529f\u3057\u3066\u3044\u307e\u3059\u3002/\u3042\u307e\u308a\u6025\u6fc0\u306a\u6559\u80b2\uff9a\uff8d\uff9e\uff99\u306e\u6210\u9577\u306f\u751f\u5f92\u304c\u3064\u3044\u3066\u3053\u308c\u306a\u3044\u5834\u5408\u304c\u3042\u308b\u306e\u3067\u3001\u6765\u6708\u6311\u6226\u3057\u307e\u3057\u3087\u3046!!"), GameState.scene);
					}
					else if (GameState.courseLevels[GameState.selectedCourse] >= 5)
					{
						GameState.showMessage(format("<0>\u306e\u8ab2\u984c\u306f\u65e2\u306b\u6975\u3081\u3066\u3044\u307e\u3059!!", localize(GameState.courseNames[GameState.selectedCourse][0])), GameState.scene);
					}
					else if (GameState.headcounts[1] == 0)
					{
						GameState.showMessage("\u306a\u3093\u3068\u6559\u54e1\u304c\u304a\u3089\u305a\u6311\u6226\u3067\u304d\u307e\u305b\u3093!!|\u6025\u3044\u3067\u96c7\u3044\u5165\u308c\u307e\u3057\u3087\u3046\u3002", GameState.scene);
					}
					else if (GameState.headcounts[0] == 0)
					{
						GameState.showMessage("\u751f\u5f92\u304c\u4e00\u4eba\u3082\u3044\u307e\u305b\u3093\u2026|\u3053\u306e\u307e\u307e\u3067\u306f\u308f\u304c\u6821\u306e\u5148\u884c\u304d\u306f\u5927\u5909\u6697\u3044\u3067\u3059\u3002/\u6025\u3044\u3067\u6559\u5ba4\u3092\u5efa\u3066\u9b45\u529b\u7684\u306a\u5b66\u6821\u306b\u3057\u307e\u3057\u3087\u3046!!", 0);
					}
					else
					{
						// The student picker (scene 10, listMode 4) is filled from
						// collectStudents(0). tutorialFlags[14] shows its hint once.
						GameState.pushScene(GameState.scene);
						GameState.studentList = GameState.collectStudents(0);
						GameState.memberCount = 0;
						for (i=0; i<GameState.studentListCount; i++) {
							GameState.members[GameState.memberCount++] = GameState.studentList[i];
						}
						GameState.pageCursor = 0;
						GameState.rowCursor = 0;
						GameState.animFrame = 0;
						GameState.animStep = 0;
						GameState.listMode = 4;
						GameState.scrollOffset = 0;
						GameState.prevScene = GameState.scene;
						GameState.subMode = 0;
						GameState.scene = 10;
						if (GameState.tutorialFlags[14] == 0)
						{
							GameState.tutorialFlags[14] = 1;
							GameState.showMessage("\u6b21\u306e\u753b\u9762\u3067\u306f\u5b9f\u969b\u306b\u6311\u6226\u3092\u3059\u308b\u751f\u5f92\u3092\u9078\u3073\u307e\u3059\u3002/\u751f\u5f92\u306e\u80fd\u529b\u3084\u6210\u7e3e\u306b\u3088\u3063\u3066\u6210\u529f\u7387\u306f\u5927\u304d\u304f\u5909\u308f\u308a\u307e\u3059\u3002/\u307e\u305f\u6311\u6226\u8cbb\u7528\u3082\u304b\u304b\u308b\u306e\u3067\u8cc7\u91d1\u9762\u306b\u306f\u5341\u5206\u306b\u3054\u6ce8\u610f\u304f\u3060\u3055\u3044\u3002", GameState.scene);
						}
					}
				}
				else
				{
					// Cost is courseCosts[c][0] * ((level-1)*50 + 100) / 100. Level 1 pays the
					// base, level 2 pays 150% and level 3 pays 200%, so a base of 10000 at level 3
					// costs 20000. The same formula is charged below.
					if (GameState.money < GameState.courseCosts[GameState.selectedCourse][0] * ((GameState.courseLevels[GameState.selectedCourse] - 1) * 50 + 100) / 100)
					{
						GameState.showMessage("\u6311\u6226\u8cbb\u7528\u304c\u8db3\u308a\u307e\u305b\u3093\u2026", GameState.scene);
					}
					else if (GameState.monthlyCounters[7] >= 2)
					{
						GameState.showMessage("\u65e2\u306b\u4eca\u6708\u306f2\u56de\u8ab2\u984c\u306e\u6311\u6226\u306b\u6210\u529f\u3057\u3066\u3044\u307e\u3059\u3002/\u3042\u307e\u308a\u6025\u6fc0\u306a\u6559\u80b2\uff9a\uff8d\uff9e\uff99\u306e\u6210\u9577\u306f\u751f\u5f92\u304c\u3064\u3044\u3066\u3053\u308c\u306a\u3044\u5834\u5408\u304c\u3042\u308b\u306e\u3067\u3001\u6765\u6708\u6311\u6226\u3057\u307e\u3057\u3087\u3046!!", GameState.scene);
					}
					else if (GameState.courseLevels[GameState.selectedCourse] >= 5)
					{
						GameState.showMessage(format("<0>\u306e\u8ab2\u984c\u306f\u65e2\u306b\u6975\u3081\u3066\u3044\u307e\u3059!!", localize(GameState.courseNames[GameState.selectedCourse][0])), GameState.scene);
					}
					else if (GameState.headcounts[1] == 0)
					{
						GameState.showMessage("\u306a\u3093\u3068\u6559\u54e1\u304c\u304a\u3089\u305a\u6311\u6226\u3067\u304d\u307e\u305b\u3093!!|\u6025\u3044\u3067\u96c7\u3044\u5165\u308c\u307e\u3057\u3087\u3046\u3002", GameState.scene);
					}
					else if (GameState.headcounts[0] == 0)
					{
						GameState.showMessage("\u751f\u5f92\u304c\u4e00\u4eba\u3082\u3044\u307e\u305b\u3093\u2026|\u3053\u306e\u307e\u307e\u3067\u306f\u308f\u304c\u6821\u306e\u5148\u884c\u304d\u306f\u5927\u5909\u6697\u3044\u3067\u3059\u3002/\u6025\u3044\u3067\u6559\u5ba4\u3092\u5efa\u3066\u9b45\u529b\u7684\u306a\u5b66\u6821\u306b\u3057\u307e\u3057\u3087\u3046!!", 0);
					}
					else
					{
						// flags[52] is reset and the cost paid before startEvent(2, ...).
						GameState.flags[52] = 0;
						GameState.addMoney((long)-(GameState.courseCosts[GameState.selectedCourse][0] * ((GameState.courseLevels[GameState.selectedCourse] - 1) * 50 + 100) / 100), 0);
						GameState.startEvent(2, GameState.selectedCourse);
					}
				}
			}
			
		}
		else if (GameState.scene == 40)
		{
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.scrollOffset < 0)
				{
					GameState.scrollOffset = 0;
				}
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.scrollOffset > 1)
				{
					GameState.scrollOffset = 1;
				}
			}
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.pageCursor++;
				if (GameState.pageCursor > (GameState.listCount - 1))
				{
					GameState.pageCursor = 0;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.pageCursor--;
				if (GameState.pageCursor < 0)
				{
					GameState.pageCursor = (GameState.listCount - 1);
				}
			}
			
			input.isPressed(2097152); // □ボタン
			input.isPressed(4194304); // ◎ボタン
			
			if (input.isPressed(1048576)) // ○ボタン
			{
				GameState.selectedSister = GameState.listItems[GameState.pageCursor];
				// A school already at its maximum level, or any running exchange (exchangeTimer >
				// 0), blocks a new one.
				if (GameState.sisterLevels[GameState.selectedSister] >= GameState.sisterMaxLevels[GameState.selectedSister])
				{
					GameState.showMessage(GameState.sisterNames[GameState.selectedSister] + "\u3068\u306e\u59c9\u59b9\u63d0\u643a\u5ea6\u306f\u65e2\u306b\u6700\u5927\u306b\u306a\u3063\u3066\u3044\u307e\u3059\u3002", 0);
				}
				else if (GameState.exchangeTimer > 0)
				{
					GameState.showMessage("\u73fe\u5728 " + GameState.getPersonName(GameState.studentPersonIds[GameState.exchangeStudent]) + "\u304c" + GameState.sisterNames[GameState.exchangeSchool] + "\u3078\u7559\u5b66\u4e2d\u3067\u3059\u3002/\u540c\u6642\u306b\u7559\u5b66\u3067\u304d\u308b\u5b66\u6821\u306f\u3072\u3068\u3064\u3060\u3051\u306a\u306e\u3067\u5e30\u3063\u3066\u304f\u308b\u307e\u3067\u5f85\u3061\u307e\u3057\u3087\u3046\u3002", GameState.scene);
				}
				else
				{
					GameState.pushScene(GameState.scene);
					GameState.memberCount = 0;
					// Any active status-0 student can be picked in scene 10 with listMode 2.
					for (i=0; i<GameState.studentCapacity; i++)
					{
						if (GameState.studentActive[i] > 0 && GameState.studentStatus[i] == 0)
						{
							GameState.members[GameState.memberCount++] = i;
						}
					}
					GameState.listMode = 2;
					GameState.scrollOffset = 0;
					GameState.pageCursor = 0;
					GameState.rowCursor = 0;
					GameState.subMode = 0;
					GameState.scene = 10;
				}
				
			}
		}
		else if (GameState.scene == 41) // 模試結果
		{
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.pageCursor--;
				if (GameState.pageCursor < 0)
				{
					GameState.pageCursor = GameState.examScores.length - 1;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.pageCursor++;
				if (GameState.pageCursor > GameState.examScores.length - 1)
				{
					GameState.pageCursor = 0;
				}
			}
			
			if (input.isPressed(4194304) || input.isPressed(1048576)) // ◎or○ボタン
			{
				if (GameState.returnScene == 13)
				{
					GameState.scene = GameState.returnScene;
					GameState.openScene(GameState.scene);
				}
				else
				{
					j = 0;
					// Thresholds are tried from 150 down, and only the first one whose flag is
					// still 0 is taken. A fresh rank of 1 therefore claims the 150 reward first
					// and needs later exams for 100, 50, 30, 10 and 1. A rank of 0 claims none.
					if (GameState.examRanks[0] > 0)
					{
						if (GameState.examRanks[0] <= 150 && GameState.flags[2] == 0)
						{
							j = 2;
						}
						else if (GameState.examRanks[0] <= 100 && GameState.flags[3] == 0)
						{
							j = 3;
						}
						else if (GameState.examRanks[0] <= 50 && GameState.flags[4] == 0)
						{
							j = 4;
						}
						else if (GameState.examRanks[0] <= 30 && GameState.flags[5] == 0)
						{
							j = 5;
						}
						else if (GameState.examRanks[0] <= 10 && GameState.flags[6] == 0)
						{
							j = 6;
						}
						else if (GameState.examRanks[0] <= 1 && GameState.flags[7] == 0)
						{
							j = 7;
						}
					}
					
					// i is a tenth of the exam score, paid as i*10000 on both paths. A score of
					// 456 gives 45, so 450000 is paid.
					i = GameState.examScores[0] / 10;
					if (j > 0)
					{
						GameState.flags[j] = 1;
						s = "";
						if (j == 2)
						{
							s += formatNumber("\u521d\u3081\u3066\u5168\u56fd\u30e9\u30f3\u30ad\u30f3\u30b0\u306e|<0>\u4f4d\u4ee5\u5185\u306b\u5165\u308a\u307e\u3057\u305f!!", 150);
							k = 30;
						}
						else if (j == 3)
						{
							s += formatNumber("\u521d\u3081\u3066\u5168\u56fd\u30e9\u30f3\u30ad\u30f3\u30b0\u306e|<0>\u4f4d\u4ee5\u5185\u306b\u5165\u308a\u307e\u3057\u305f!!", 100);
							k = 50;
						}
						else if (j == 4)
						{
							s += formatNumber("\u521d\u3081\u3066\u5168\u56fd\u30e9\u30f3\u30ad\u30f3\u30b0\u306e|<0>\u4f4d\u4ee5\u5185\u306b\u5165\u308a\u307e\u3057\u305f!!", 50);
							k = 80;
						}
						else if (j == 5)
						{
							s += formatNumber("\u521d\u3081\u3066\u5168\u56fd\u30e9\u30f3\u30ad\u30f3\u30b0\u306e|<0>\u4f4d\u4ee5\u5185\u306b\u5165\u308a\u307e\u3057\u305f!!", 30);
							k = 100;
						}
						else if (j == 6)
						{
							s += formatNumber("\u521d\u3081\u3066\u5168\u56fd\u30e9\u30f3\u30ad\u30f3\u30b0\u306e|<0>\u4f4d\u4ee5\u5185\u306b\u5165\u308a\u307e\u3057\u305f!!", 10);
							k = 200;
						}
						else if (j == 7)
						{
							s += localize("\u3064\u3044\u306b\u521d\u306e\u5168\u56fd\u30e9\u30f3\u30ad\u30f3\u30b0|1\u4f4d\u3092\u7372\u5f97\u3057\u307e\u3057\u305f!!");
							k = 300;
						}
						else
						{
							k = 0;
						}
						s += format("/\u7279\u5225\u5831\u5968\u91d1\u3068\u3057\u3066|<0>\u3092\u5165\u624b!!", formatMoney((long)(k*10000)));
						GameState.showEventMessage(s, 14, 3);
						// eventIncome adds the milestone prize (k*10000) to the score reward. At
						// the 150 milestone with score 456 it is 300000 + 450000. The message text
						// shows only the milestone part.
						GameState.eventIncome = k * 10000 + i * 10000;
						GameState.eventIncomeType = 2;
						
						resources.playSe(19);
						GameState.setEventImage(0);
						GameState.eventPictures[0] = resources.eventImages.images[0];
						GameState.scene = 25;
					}
					else
					{
						GameState.log(GameState.examRanks[1] - GameState.examRanks[0] + " GameForm.SchoolRank" + (int)GameState.examRanks[0] + " " + (int)GameState.examRanks[1] + " GameForm.SchoolSeiseki" + (int)GameState.examScores[0] + " " + (int)GameState.examScores[1]);
						
						s = "";
						// examRanks[1] of 0 marks that no earlier exam exists. Rank 200 with score
						// 0 is taken to mean nobody sat the exam. Otherwise a rank number equal to
						// or lower than last time counts as a gain.
						if (GameState.examRanks[1] == 0)
						{
							s += localize("\u3053\u306e\u70b9\u6570\u3092\u57fa\u6e96\u306b\u3057\u3066\u6b21\u56de\u306f\u3069\u3053\u307e\u3067\u4f38\u3073\u308b\u304b\u697d\u3057\u307f\u3067\u3059\u306d!!");
						}
						else if (GameState.examRanks[0] == 200 && GameState.examScores[0] == 0)
						{
							s += localize("\u53c2\u52a0\u3067\u304d\u305f\u751f\u5f92\u304c\u304a\u3089\u305a\u3001\u9806\u4f4d\u304c\u6e2c\u5b9a\u4e0d\u80fd\u3067\u3057\u305f\u2026/\u65e9\u304f\u8ee2\u6821\u751f\u304c\u6765\u3066\u304f\u308c\u308b\u3068\u826f\u3044\u306e\u3067\u3059\u304c\u2026");
						}
						else if (GameState.examRanks[1] - GameState.examRanks[0] >= 0)
						{
							s += localize("\u524d\u56de\u304b\u3089\u9806\u8abf\u306b\u9806\u4f4d\u304c\u4f38\u3073\u3066\u307e\u3059\u306d\u3002\u3053\u306e\u307e\u307e\u3069\u3053\u307e\u3067\u884c\u304f\u304b\u697d\u3057\u307f\u3067\u3059\u3002");
						}
						else
						{
							s += localize("\u60dc\u3057\u304f\u3082\u9806\u4f4d\u304c\u4e0b\u304c\u3063\u3066\u3057\u307e\u3044\u307e\u3057\u305f\u304c\u3001\u4eca\u5f8c\u306e\u4f38\u3073\u306b\u671f\u5f85\u3057\u307e\u3057\u3087\u3046\u3002");
						}
						
						GameState.showMessage(s, 0);
						GameState.pendingIncome = i * 10000;
						GameState.incomeType = 2;
					}
					
					GameState.addLog(0, format("\u8a66\u9a13\u306e\u5831\u5968\u91d1 <0>\u5165\u91d1", formatMoney((long)(i*10000))));
				}
			}
		}
		else if (GameState.scene == 42)
		{
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.pageCursor++;
				if (GameState.pageCursor > GameState.listCount - 1)
				{
					GameState.pageCursor = 0;
				}
				// animFrame restarts whenever the page changes.
				GameState.animFrame = 0;
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.pageCursor--;
				if (GameState.pageCursor < 0)
				{
					GameState.pageCursor = GameState.listCount - 1;
				}
				GameState.animFrame = 0;
			}
		}
		else if (GameState.scene == 44)
		{
			
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.pageCursor++;
				if (GameState.pageCursor > GameState.pageCount - 1)
				{
					GameState.pageCursor = 0;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.pageCursor--;
				if (GameState.pageCursor < 0)
				{
					GameState.pageCursor = GameState.pageCount - 1;
				}
			}
			
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.rowCursor < 0)
				{
					GameState.rowCursor = 4;
				}
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.rowCursor > 4)
				{
					GameState.rowCursor = 0;
				}
			}
			
			// □ toggles listMode between 0 and 1.
			if (input.isPressed(2097152)) // □ボタン
			{
				GameState.listMode++;
				GameState.listMode = GameState.listMode%2;
			}
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.highlightedRoom = -1;
				GameState.scene = 0;
			}
			if (input.isPressed(1048576)) // ○ボタン
			{
				if (GameState.rowCursor <= 3)
				{
					// members holds the seated students in seat order, and pageCursor is the
					// chosen one's position among them. Seats 5, -1, 8, 2 with row 2 give members
					// 5, 8, 2 and pageCursor 1.
					if (GameState.roomSeats[GameState.selectedRoom][GameState.rowCursor] >= 0)
					{
						GameState.pushScene(GameState.scene);
						GameState.memberCount = 0;
						for (i=0; i<GameState.roomSeatCounts[GameState.selectedRoom]; i++)
						{
							if (GameState.roomSeats[GameState.selectedRoom][i] >= 0)
							{
								if (GameState.roomSeats[GameState.selectedRoom][i] == GameState.roomSeats[GameState.selectedRoom][GameState.rowCursor])
								{
									GameState.pageCursor = GameState.memberCount;
								}
								GameState.members[GameState.memberCount++] = GameState.roomSeats[GameState.selectedRoom][i];
							}
						}
						GameState.rowCursor = 0;
						GameState.animFrame = 0;
						GameState.animStep = 0;
						GameState.listMode = 0;
						GameState.scrollOffset = 0;
						GameState.prevScene = GameState.scene;
						GameState.subMode = 0;
						GameState.scene = 10;
					}
					else
					{
						GameState.showMessage("\u73fe\u5728\u3053\u306e\u5e2d\u306f\u7a7a\u3044\u3066\u3044\u307e\u3059\u304c\u3001\u5b66\u5712\u3078\u306e\u5165\u5b66\u5e0c\u671b\u8005\u304c\u5897\u3048\u308b\u3068\u8ee2\u6821\u751f\u304c\u3084\u3063\u3066\u6765\u308b\u304b\u3082\u3057\u308c\u307e\u305b\u3093\u3002", GameState.scene);
					}
				}
				else if (GameState.rowCursor == 4)
				{
					// k counts seated students with energy 10..59, and m is set when a seated
					// student falls outside that range. Both 0 means the room is empty; k 0 with m
					// set means nobody can take part.
					m = 0;
					k = 0;
					for (i=0; i<GameState.roomSeatCounts[GameState.selectedRoom]; i++)
					{
						if (GameState.roomSeats[GameState.selectedRoom][i] >= 0)
						{
							if (GameState.studentEnergy[GameState.roomSeats[GameState.selectedRoom][i]] >= 10 && GameState.studentEnergy[GameState.roomSeats[GameState.selectedRoom][i]] < 60)
							{
								k++;
							}
							else
							{
								m = 1;
							}
						}
					}
					
					// The event list is rebuilt before the checks below, so listItems is replaced
					// even when a message refuses entry.
					GameState.listCount = 0;
					for (i=0; i<GameState.eventTotal; i++)
					{
						if (GameState.eventKinds[i] == 2 && GameState.eventCategories[i] == 0 && GameState.eventRequiredLevels[i] <= GameState.schoolLevel)
						{
							GameState.listItems[GameState.listCount++] = i;
						}
					}
					if (GameState.headcounts[1] == 0)
					{
						GameState.showMessage("\u306a\u3093\u3068\u6559\u54e1\u304c\u3044\u307e\u305b\u3093!!|\u6025\u3044\u3067\u96c7\u3044\u5165\u308c\u307e\u3057\u3087\u3046\u3002", GameState.scene);
					}
					else if (GameState.holidayFlag >= 10)
					{
						GameState.showMessage("\u672c\u65e5\u306f\u5b66\u6821\u304c\u304a\u4f11\u307f\u3067\u3059\u3002", GameState.scene);
					}
					else if (GameState.dayPhase >= 4)
					{
						GameState.showMessage("\u307f\u3093\u306a\u4e0b\u6821\u3057\u3066\u3057\u307e\u3044\u307e\u3057\u305f\u3002", GameState.scene);
					}else if (k == 0 && m == 0)
					{
						GameState.showMessage("\u3053\u306e\u6559\u5ba4\u306b\u6240\u5c5e\u3057\u3066\u3044\u308b\u751f\u5f92\u306f\u3044\u307e\u305b\u3093\u3002", GameState.scene);
					}
					else if (k == 0 && m == 1)
					{
						GameState.showMessage("\u73fe\u5728\u53c2\u52a0\u3067\u304d\u308b\u751f\u5f92\u306f\u3044\u307e\u305b\u3093\u3002", GameState.scene);
					}
					else
					{
						GameState.pushScene(GameState.scene);
						GameState.listMode = 0;
						GameState.scrollOffset = 0;
						GameState.pageCursor = 0;
						GameState.rowCursor = 0;
						GameState.scene = 30;
					}
				}
			}
		}
		else if (GameState.scene == 45)
		{
			
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.pageCursor++;
				if (GameState.pageCursor > (GameState.listCount - 1) / 5)
				{
					GameState.pageCursor = 0;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.pageCursor--;
				if (GameState.pageCursor < 0)
				{
					GameState.pageCursor = (GameState.listCount - 1) / 5;
				}
			}
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.rowCursor < 0)
				{
					GameState.rowCursor = 4;
				}
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.rowCursor > 4)
				{
					GameState.rowCursor = 0;
				}
			}
			
			input.isPressed(2097152); // □ボタン
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.returnScene = 45;
				GameState.scene = 15;
				GameState.helpTopic = 154;
				GameState.choice = 0;
			}
			
			if (input.isPressed(1048576) && GameState.pageCursor*5 + GameState.rowCursor < GameState.listCount) // ○ボタン
			{
				GameState.selectedEvent = GameState.listItems[GameState.pageCursor*5 + GameState.rowCursor];
				if (GameState.eventPrices[GameState.selectedEvent] > GameState.money)
				{
					GameState.showMessage("\u304a\u91d1\u304c\u8db3\u308a\u307e\u305b\u3093\u2026", GameState.scene);
				}
				else
				{
					GameState.pushScene(GameState.scene);
					s = format("\u305d\u308c\u3067\u306f\u3055\u3063\u305d\u304f<0>\u306e\u958b\u50ac\u6e96\u5099\u306b\u3068\u308a\u304b\u304b\u308a\u307e\u3057\u3087\u3046\u3002", localize(GameState.eventNames[GameState.selectedEvent]));
					// tutorialFlags[9] gives the longer explanation once. talkMode 6 carries on
					// after the message.
					if (GameState.tutorialFlags[9] == 0)
					{
						GameState.tutorialFlags[9] = 1;
						s += format("/\u3053\u306e\u5f8c\u306f<0>\u306e\u5b9f\u884c\u59d4\u54e1\u9577\u3092\u9078\u3073\u307e\u3059\u3002/\u59d4\u54e1\u9577\u306f\u4e00\u30f6\u6708\u304b\u3051\u3066\u751f\u5f92\u9054\u306e\u53c2\u52a0\u610f\u6b32\u3092\u9ad8\u3081\u308b\u5f79\u5272\u304c\u3042\u308a\u3001\u884c\u4e8b\u306e\u6210\u529f\u306f\u59d4\u54e1\u9577\u306e\u8155\u306b\u304b\u304b\u3063\u3066\u3044\u307e\u3059\u3002", localize(GameState.eventNames[GameState.selectedEvent]));
					}else{
						s += format("/<0>\u306e\u5b9f\u884c\u59d4\u54e1\u9577\u306b\u306f\u8ab0\u3092\u9078\u3073\u307e\u3059\u304b\u3002", localize(GameState.eventNames[GameState.selectedEvent]));
					}
					GameState.showMessage(s, 0);
					GameState.talkMode = 6;
				}
			}
			
		}
		else if (GameState.scene == 46)
		{
			if (input.isPressed(1048576)) // ○ボタン
			{
				if (GameState.messageDone == 1)
				{
					GameState.messageDone = 0;
					GameState.scene = 0;
				}
			}
		}
		else if (GameState.scene == 47)
		{
			if (input.isPressed(2097152)) // □ボタン
			{
				// Demolition is refused for categories 5 and 6 and facility type 11.
				if (GameState.facilityCategories[GameState.selectedFacility] != 5 &&
						GameState.facilityCategories[GameState.selectedFacility] != 6 &&
						GameState.facilityTypes[GameState.selectedFacility] != 11)
				{
					GameState.demolish(0);
				}
			}
			if (input.isPressed(4194304) || input.isPressed(1048576)) // ◎ボタン
			{
				GameState.scene = 1;
			}
		}
		else if (GameState.scene == 48)
		{
			if (input.isPressed(1048576)) // ○ボタン
			{
				// Each finished message advances listMode 0 to 1 to 2. The third records the clear
				// and returns listMode to 0.
				if (GameState.listMode == 0 && GameState.messageDone == 1)
				{
					GameState.messageDone = 0;
					GameState.animFrame = 0;
					GameState.listMode = 1;
				}else if (GameState.listMode == 1 && GameState.messageDone == 1)
				{
					GameState.messageDone = 0;
					GameState.animFrame = 0;
					GameState.listMode = 2;
				}else if (GameState.listMode == 2 && GameState.messageDone == 1)
				{
					GameState.messageDone = 0;
					GameState.animFrame = 0;
					GameState.listMode = 0;
					GameState.cleared = 1;
					resources.saveData.values[11] = 1;
					boolean h = false;
					
					// Slot 0 of the high scores and the per-map best are updated before
					// resources.save(), so both are included in what is saved.
					if (GameState.highScores[0] < GameState.clearPoints)
					{
						GameState.highScoreNames[0] = GameState.schoolName;
						GameState.highScores[0] = GameState.clearPoints;
						GameState.highScoreFlags[0] = 0;
						h = true;
					}
					if (GameState.mapBestScores[GameState.selectedMap] < GameState.clearPoints)
					{
						GameState.mapBestScores[GameState.selectedMap] = GameState.clearPoints;
					}
					
					resources.save();
					
					s = "";
					
					if (h)
					{
						s += localize("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059!!|\u30af\u30ea\u30a2\u30dd\u30a4\u30f3\u30c8\u306e\u30cf\u30a4\u30b9\u30b3\u30a2\u304c\u66f4\u65b0\u3055\u308c\u307e\u3057\u305f\u3002");
					}
					else
					{
						s += localize("\u6b8b\u5ff5\u306a\u304c\u3089\u4eca\u56de\u306e\u30b2\u30fc\u30e0\u3067\u306f\u30af\u30ea\u30a2\u30dd\u30a4\u30f3\u30c8\u306e\u30cf\u30a4\u30b9\u30b3\u30a2\u66f4\u65b0\u306f\u3042\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002");
					}
					s += localize("/\u3053\u306e\u5f8c\u3082\u307e\u3060\u307e\u3060\u30b2\u30fc\u30e0\u3092\u904a\u3079\u307e\u3059\u3002\u3057\u304b\u3057\u30cf\u30a4\u30b9\u30b3\u30a2\u306e\u6700\u9ad8\u8cc7\u7523\u306f\u66f4\u65b0\u3055\u308c\u307e\u305b\u3093\u3002/\u6b21\u56de\u30cb\u30e5\u30fc\u30b2\u30fc\u30e0\u3067\u306f\u4ed6\u30de\u30c3\u30d7\u3082\u5171\u901a\u3067\u65bd\u8a2d\u306e\u30ec\u30d9\u30eb\u304c\u5f15\u304d\u7d99\u304c\u308c\u3066\u3044\u3066\u30cf\u30a4\u30b9\u30b3\u30a2\u306e\u66f4\u65b0\u304c\u3057\u3084\u3059\u304f\u306a\u3063\u3066\u3044\u307e\u3059!!/\u3067\u306f\u3053\u306e\u5f8c\u3082\u5f15\u304d\u7d9a\u304d\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002");
					GameState.showMessage(s, 0);
				}
			}
		}
		else if (GameState.scene == 49)
		{
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.rowCursor < 0)
				{
					GameState.rowCursor = 0;
					if (--GameState.scrollOffset < 0)
					{
						GameState.rowCursor = 5;
						GameState.scrollOffset = GameState.listCount - 5 - 1;
						
						if (GameState.scrollOffset < 0)
						{
							GameState.scrollOffset = 0;
						}
					}
				}
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.rowCursor > 5)
				{
					GameState.rowCursor = 5;
					if (++GameState.scrollOffset > GameState.listCount - 5 - 1)
					{
						GameState.rowCursor = 0;
						GameState.scrollOffset = 0;
					}
				}
			}
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.scene = GameState.returnScene;
				GameState.openScene(GameState.scene);
				
				// Returning to scene 12 rebuilds listItems and members from collectStudents(0).
				if (GameState.returnScene == 12)
				{
					GameState.studentList = GameState.collectStudents(0);
					GameState.listCount = 0;
					for (i=0; i<GameState.studentListCount; i++) {
						GameState.listItems[GameState.listCount++] = GameState.studentList[i];
					}
					GameState.memberCount = 0;
					for (i=0; i<GameState.studentListCount; i++) {
						GameState.members[GameState.memberCount++] = GameState.studentList[i];
					}
				}
			}
			
			if (input.isPressed(1048576) && GameState.scrollOffset + GameState.rowCursor < GameState.listCount) // ○ボタン
			{
				GameState.selectedCareer = GameState.listItems[GameState.scrollOffset + GameState.rowCursor];
				// Picking the current career only shows a talk and spends no card. A different one
				// is stored and the card is spent.
				if (GameState.careerChoices[GameState.selectedStudent] == GameState.selectedCareer)
				{
					GameState.showTalk(format("\u4e86\u89e3\u3057\u307e\u3057\u305f\u3002\u5f15\u304d\u7d9a\u304d<0>\u3092\u76ee\u6307\u3057\u3066\u9811\u5f35\u3063\u3066\u53c2\u308a\u307e\u3059\u3002/\u5fdc\u63f4\u3088\u308d\u3057\u304f\u306d\u3002", localize(GameState.careerNames[GameState.selectedCareer])), GameState.returnScene, 1, 14, 4, GameState.getGradeLabel(GameState.studentGrades[GameState.selectedStudent]) + " " + GameState.personNames[GameState.studentPersonIds[GameState.selectedStudent]], GameState.studentFaces[GameState.selectedStudent], GameState.getStudentUniform(GameState.selectedStudent));
					GameState.openScene(GameState.returnScene);
					
					if (GameState.returnScene == 12)
					{
						GameState.studentList = GameState.collectStudents(0);
						GameState.listCount = 0;
						for (i=0; i<GameState.studentListCount; i++) {
							GameState.listItems[GameState.listCount++] = GameState.studentList[i];
						}
						GameState.memberCount = 0;
						for (i=0; i<GameState.studentListCount; i++) {
							GameState.members[GameState.memberCount++] = GameState.studentList[i];
						}
					}
				}else{
					GameState.careerChoices[GameState.selectedStudent] = (byte)GameState.selectedCareer;
					GameState.cardCounts[GameState.selectedCard]--;
					
					// selectedStudent is set to cardTarget after the career is written. Scene 52
					// set them to the same student before opening this list.
					GameState.selectedStudent = GameState.cardTarget;
					GameState.selectedPerson = GameState.studentPersonIds[GameState.selectedStudent];
					GameState.setEventImage(17);
					GameState.eventPictures[0] = resources.eventImages.images[17];
					s = format("<0>\u306b|\u9032\u8def\u6307\u5c0e\u3092\u884c\u3044\u307e\u3057\u305f!!", GameState.getPersonName(GameState.studentPersonIds[GameState.cardTarget]));
					GameState.cardEffect = 33;
					GameState.showEventMessage(s, 14, 3);
					
					GameState.effectTimer = 0;
					GameState.animFrame = 0;
					GameState.animStep = 0;
					GameState.scene = 54;
				}
				
			}
		}
		else if (GameState.scene == 50)
		{
			if (GameState.rowCursor <= 4)
			{
				if (input.isRepeated(262144)) // →ボタン
				{
					// Right moves up to 2 points from bonusPoints into this row. The amount is
					// limited by the points left and by the 100 cap on score plus allocation. With
					// score 97, allocation 2 and 5 points left, k is 1.
					k = 2;
					if (GameState.bonusPoints - 2 < 0)
					{
						k = GameState.bonusPoints;
					}
					if (GameState.getSubjectScore(GameState.selectedPerson, GameState.rowCursor) + GameState.bonusAllocation[GameState.rowCursor] + k > 100)
					{
						k = 100 - (GameState.getSubjectScore(GameState.selectedPerson, GameState.rowCursor) + GameState.bonusAllocation[GameState.rowCursor]);
					}
					GameState.bonusPoints -= k;
					GameState.bonusAllocation[GameState.rowCursor] += k;
				}
				
				if (input.isRepeated(65536)) // ←ボタン
				{
					// Left returns up to 2 points but never takes the allocation below 0. An
					// allocation of 1 returns just 1.
					k = 2;
					if (GameState.bonusAllocation[GameState.rowCursor] - 2 < 0)
					{
						k = GameState.bonusAllocation[GameState.rowCursor];
					}
					if (GameState.getSubjectScore(GameState.selectedPerson, GameState.rowCursor) + GameState.bonusAllocation[GameState.rowCursor] - k < 0)
					{
						k = GameState.getSubjectScore(GameState.selectedPerson, GameState.rowCursor) + GameState.bonusAllocation[GameState.rowCursor];
					}
					GameState.bonusAllocation[GameState.rowCursor] -= k;
					GameState.bonusPoints += k;
				}
			}
			
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.rowCursor < 0)
				{
					GameState.rowCursor = 5;
				}
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.rowCursor > 5)
				{
					GameState.rowCursor = 0;
				}
			}
			
			if (input.isPressed(1048576)) // ○ボタン
			{
				// On rows other than 5, ○ just moves the cursor to the confirm row.
				if (GameState.rowCursor == 5)
				{
					// The allocation is confirmed only when every bonus point has been spent.
					// Otherwise help topic 155 opens with choice 1 and returns here.
					if (GameState.bonusPoints == 0)
					{
						GameState.confirmAllocation();
					}
					else
					{
						GameState.returnScene = GameState.scene;
						GameState.scene = 15;
						GameState.helpTopic = 155;
						GameState.choice = 1;
					}
				}else{
					GameState.rowCursor = 5;
				}
			}
		}
		else if (GameState.scene == 51)
		{
			if (input.isPressed(1048576)) // ○ボタン
			{
				// miniGameCleared is set by the first ○ while miniGameState is 1; leaving needs a
				// finished message.
				if (GameState.miniGameState == 1 && GameState.miniGameCleared == 0)
				{
					GameState.miniGameCleared = 1;
				}
				if (GameState.messageDone == 1)
				{
					GameState.messageDone = 0;
					GameState.gameSpeed = GameState.defaultSpeed();
					GameState.scene = 0;
				}
			}
		}
		else if (GameState.scene == 52)
		{
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.pageCursor++;
				if (GameState.pageCursor > GameState.cardListCount - 1)
				{
					GameState.pageCursor = 0;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.pageCursor--;
				if (GameState.pageCursor < 0)
				{
					GameState.pageCursor = GameState.cardListCount - 1;
				}
			}
			if (input.isPressed(4194304)) // ◎ボタン
			{
				if (GameState.listMode == 0)
				{
					GameState.scene = 0;
				}
				else if (GameState.listMode == 1)
				{
					GameState.scene = 0;
				}
			}
			if (input.isPressed(1048576)) // ○ボタン
			{
				GameState.selectedCard = GameState.cardList[GameState.pageCursor];
				if (GameState.listMode == 0)
				{
					GameState.cardEffect = -1;
					
					// Kinds 4, 6, 8, 9 and 10 take their own paths. Kinds below 4 and kinds 5 and
					// 7 fall to the stat path below, which spends the card at once.
					if (GameState.cardKinds[GameState.selectedCard] >= 4 && GameState.cardKinds[GameState.selectedCard] != 5 && GameState.cardKinds[GameState.selectedCard] != 7)
					{
						if (GameState.cardKinds[GameState.selectedCard] == 4) // 部活掛け持ち権
						{
							// A club is offered only if an active building of facility type 80 is
							// assigned to it and its clubLevel is at least 3. buildingClubs values
							// must be below clubCount. The card is spent later, in scene 53
							// listMode 2, and not here.
							boolean availableSubClubs[] = new boolean[GameState.clubCount];
							
							for (i=0; i<GameState.buildingCount; i++)
							{
								if (GameState.buildingActive[i] > 0 && GameState.facilityTypes[GameState.buildingFacility[i]] == 80)
								{
									availableSubClubs[GameState.buildingClubs[i]] = true;
								}
							}
							
							GameState.listCount = 0;
							for (i=0; i<GameState.clubCount; i++)
							{
								if (availableSubClubs[i] && GameState.clubLevels[i] >= 3)
								{
									GameState.listItems[GameState.listCount++] = i;
								}
							}
							
							if (GameState.listCount == 0)
							{
								GameState.showMessage("\u6821\u5185\u306b\u6240\u5c5e\u3067\u304d\u308b\u90e8\u6d3b\u52d5\u304c\u5b58\u5728\u3057\u306a\u3044\u3088\u3046\u3067\u3059\u2026", GameState.scene);
							}
							else
							{
								GameState.pageCursor = 0;
								GameState.listMode = 2;
								GameState.scrollOffset = 0;
								GameState.scene = 53;
								
								GameState.showMessage(format("<0>\u3092\u4f55\u90e8\u306b\u6240\u5c5e\u3055\u305b\u307e\u3057\u3087\u3046\u3002", GameState.getPersonName(GameState.studentPersonIds[GameState.selectedStudent])), GameState.scene);
							}
						}
						else if (GameState.cardKinds[GameState.selectedCard] == 6)
						{
							GameState.selectedStudent = GameState.cardTarget;
							if (GameState.careerFixed[GameState.selectedStudent] != 0)
							{
								GameState.showMessage(format("<0>\u306e\u9032\u8def\u306f\u65e2\u306b<1>\u306b\u78ba\u5b9a\u3057\u3066\u3044\u307e\u3059\u3002", GameState.getPersonName(GameState.studentPersonIds[GameState.selectedStudent]) + "\t" + localize(GameState.careerNames[GameState.careerChoices[GameState.selectedStudent]])), GameState.scene);
							}
							else
							{
								GameState.returnScene = 0;
								GameState.pushScene(GameState.scene);
								
								GameState.listCount = 0;
								for (i=0; i<GameState.careerCount; i++)
								{
									if (GameState.careerUnlocked[i] != 0 && GameState.careerStatus[i] >= 2 && GameState.careerNotice[i] <= 1)
									{
										GameState.listItems[GameState.listCount++] = i;
									}
								}
								
								GameState.scrollOffset = 0;
								GameState.rowCursor = 0;
								// The cursor is placed on the student's current career. If that
								// lies past row 5, the list scrolls so it becomes the bottom row:
								// index 8 gives scrollOffset 3 with row 5.
								for (i=0; i<GameState.listCount; i++)
								{
									if (GameState.careerChoices[GameState.selectedStudent] == GameState.listItems[i])
									{
										GameState.rowCursor = i;
									}
								}
								if (GameState.rowCursor > 5)
								{
									GameState.scrollOffset = GameState.rowCursor - 5;
									GameState.rowCursor = 5;
								}
								GameState.showMessage(format("<0>\u3078\u9032\u8def\u6307\u5c0e\u3092\u884c\u3044\u307e\u3059\u3002", GameState.getPersonName(GameState.studentPersonIds[GameState.selectedStudent])), 49);
							}
						}
						else if (GameState.cardKinds[GameState.selectedCard] == 8)
						{
							// m is any active student with affinity of 100 or more toward the
							// target. Candidates must be active with status 0, must not be the
							// target, must have a different personRegions value, and must have no
							// such partner themselves.
							m = -1;
							for (j=0; j<GameState.studentCapacity; j++)
							{
								if (GameState.studentActive[j] > 0 && GameState.affinity[GameState.cardTarget][j] >= 100) // 恋仲
								{
									m = j;
								}
							}
							
							if (m >= 0)
							{
								GameState.showMessage(format("\u65e2\u306b<0>\u306f\u3001<1>\u3068\u3064\u304d\u3042\u3063\u3066\u3044\u307e\u3059\u3088\u3002", GameState.getPersonName(GameState.studentPersonIds[GameState.cardTarget]) + "\t" + GameState.getPersonName(GameState.studentPersonIds[m])), 0);
							}else{
								GameState.memberCount = 0;
								for (j=0; j<GameState.studentCapacity; j++)
								{
									if (GameState.studentActive[j] > 0 && GameState.studentStatus[j] == 0 && j != GameState.cardTarget
											&& GameState.personRegions[GameState.studentPersonIds[GameState.cardTarget]] != GameState.personRegions[GameState.studentPersonIds[j]])
									{
										boolean tsukiawaeru = false;
										for (k=0; k<GameState.studentCapacity; k++)
										{
											if (GameState.studentActive[k] > 0 && GameState.affinity[j][k] >= 100) // 恋仲
											{
												tsukiawaeru = true;
											}
										}
										
										if (!tsukiawaeru)
										{
											GameState.members[GameState.memberCount++] = j;
										}
									}
								}
								if (GameState.memberCount == 0)
								{
									GameState.showMessage("\u544a\u767d\u3067\u304d\u308b\u5019\u88dc\u304c\u3044\u306a\u3044\u3088\u3046\u3067\u3059\u2026", 0);
								}else{
									GameState.listMode = 5;
									GameState.scrollOffset = 0;
									GameState.pageCursor = 0;
									GameState.rowCursor = 0;
									GameState.subMode = 0;
									GameState.scene = 10;
								}
							}
						}
						else if (GameState.cardKinds[GameState.selectedCard] == 9)
						{
							m = -1;
							for (j=0; j<GameState.studentCapacity; j++)
							{
								if (GameState.studentActive[j] > 0 && GameState.affinity[GameState.cardTarget][j] >= 100) // 恋仲
								{
									m = j;
								}
							}
							
							if (m == -1)
							{
								GameState.showMessage(GameState.getPersonName(GameState.studentPersonIds[GameState.cardTarget]) + "\u306f\u604b\u4eba\u304c\u3044\u306a\u3044\u3088\u3046\u3067\u3059\u3002", 0);
							}else{
								// The card is spent only when a couple exists. Both directions of
								// affinity drop to 1 before updateCouples runs.
								GameState.cardCounts[GameState.selectedCard]--;
								
								GameState.affinity[GameState.cardTarget][m] = 1;
								GameState.affinity[m][GameState.cardTarget] = 1;
								GameState.updateCouples();
								
								GameState.addLog(0, localize("\u30ab\u30c3\u30d7\u30eb\u304c\u7834\u5c40\u3057\u307e\u3057\u305f\u2026"));
								GameState.showEventMessage(format("<0>\u3068|<1>\u306e\u30ab\u30c3\u30d7\u30eb\u304c|\u7834\u5c40\u3057\u307e\u3057\u305f\u2026", GameState.getPersonName(GameState.studentPersonIds[GameState.cardTarget]) + "\t" + GameState.getPersonName(GameState.studentPersonIds[m])), 14, 3);
								
								resources.playSe(15);
								GameState.setEventImage(1);
								GameState.eventPictures[0] = resources.eventImages.images[1];
								GameState.scene = 25;
							}
						}
						else if (GameState.cardKinds[GameState.selectedCard] == 10) // 改名
						{
							// The rename card is spent here, before the new name is entered in
							// scene 54.
							GameState.cardCounts[GameState.selectedCard]--;
							GameState.selectedStudent = GameState.cardTarget;
							GameState.selectedPerson = GameState.studentPersonIds[GameState.selectedStudent];
							GameState.setEventImage(17);
							GameState.eventPictures[0] = resources.eventImages.images[17];
							s = format("<0>\u3092\u6539\u540d\u3057\u307e\u3059!!", GameState.getPersonName(GameState.studentPersonIds[GameState.cardTarget]));
							GameState.cardEffect = 72;
							GameState.showEventMessage(s, 14, 3);
							
							GameState.effectTimer = 0;
							GameState.animFrame = 0;
							GameState.animStep = 0;
							GameState.scene = 54;
						}
					}
					else
					{
						GameState.cardCounts[GameState.selectedCard]--;
						GameState.selectedStudent = GameState.cardTarget;
						GameState.setEventImage(17);
						GameState.eventPictures[0] = resources.eventImages.images[17];
						
						// The four abilities and the move range are snapshotted before the bonus
						// is applied so that the message can show old and new values.
						int[] oldPower = new int[5];
						for (i=0; i<4; i++)
						{
							oldPower[i] = GameState.getAbility(GameState.studentPersonIds[GameState.selectedStudent], i);
						}
						oldPower[4] = GameState.getMoveRange();
						
						// Kinds 0, 1 and 2 add random(3)+3 to ability 0, 1 and 3 respectively.
						// Kind 3 changes nothing here. Kinds 5 and 7 add random(3)+6 to ability 2
						// or 0, and only when random(4) <= 1.
						if (GameState.cardKinds[GameState.selectedCard] == 0)
						{
							GameState.abilityBonus[GameState.selectedStudent][0] += GameState.random(3)+3;
						}
						else if (GameState.cardKinds[GameState.selectedCard] == 1)
						{
							GameState.abilityBonus[GameState.selectedStudent][1] += GameState.random(3)+3;
						}
						else if (GameState.cardKinds[GameState.selectedCard] == 2)
						{
							GameState.abilityBonus[GameState.selectedStudent][3] += GameState.random(3)+3;
						}
						else if (GameState.cardKinds[GameState.selectedCard] != 3)
						{
							if (GameState.cardKinds[GameState.selectedCard] == 5)
							{
								if (GameState.random(4) <= 1)
								{
									GameState.abilityBonus[GameState.selectedStudent][2] += GameState.random(3)+6;
								}
							}
							else if (GameState.cardKinds[GameState.selectedCard] == 7 && GameState.random(4) <= 1)
							{
								GameState.abilityBonus[GameState.selectedStudent][0] += GameState.random(3)+6;
							}
						}
						
						// Each ability bonus is capped at 20 after the card is applied.
						for (i=0; i<4; i++)
						{
							if (GameState.abilityBonus[GameState.selectedStudent][i] >= 20)
							{
								GameState.abilityBonus[GameState.selectedStudent][i] = 20;
							}
						}
						
						// The message and cardEffect start as "no change" and are overwritten by
						// each ability that rose, with move range checked last. Only the last rise
						// is reported.
						s = localize("\u7279\u306b\u52b9\u679c\u304c\u7121\u304b\u3063\u305f\u3088\u3046\u3067\u3059\u2026");
						GameState.cardEffect = -1; // 変化なし
						for (i=0; i<4; i++)
						{
							if (i < 3)
							{
								if ((GameState.getAbility(GameState.studentPersonIds[GameState.selectedStudent], i) - oldPower[i]) > 0)
								{
									s = format("<0>\u306e<1>\u304c|<2>\u304b\u3089 <3>\u306b\u30a2\u30c3\u30d7!!", GameState.getPersonName(GameState.studentPersonIds[GameState.selectedStudent]) + "\t" + localize(GameState.abilityNames[i]) + "\t" + oldPower[i] + "\t" + GameState.getAbility(GameState.studentPersonIds[GameState.selectedStudent], i));
									GameState.cardEffect = 164;
								}
								else if ((GameState.getAbility(GameState.studentPersonIds[GameState.selectedStudent], i) - oldPower[i]) > 0)
								{
									s = format("<0>\u306e<1>\u304c|<2>\u304b\u3089 <3>\u306b\u30c0\u30a6\u30f3\u2026", GameState.getPersonName(GameState.studentPersonIds[GameState.selectedStudent]) + "\t" + localize(GameState.abilityNames[i]) + "\t" + oldPower[i] + "\t" + GameState.getAbility(GameState.studentPersonIds[GameState.selectedStudent], i));
									GameState.cardEffect = 47;
								}
							}
							else
							{
								if ((GameState.getAbility(GameState.studentPersonIds[GameState.selectedStudent], i) - oldPower[i]) > 0)
								{
									s = format("<0>\u306e<1>\u304c|\u826f\u304f\u306a\u308a\u307e\u3057\u305f!!", GameState.getPersonName(GameState.studentPersonIds[GameState.selectedStudent]) + "\t" + localize(GameState.abilityNames[i]));
									GameState.cardEffect = 164;
								}
								else if ((GameState.getAbility(GameState.studentPersonIds[GameState.selectedStudent], i) - oldPower[i]) > 0)
								{
									s = format("<0>\u306e<1>\u304c|\u60aa\u5316\u3057\u307e\u3057\u305f\u2026", GameState.getPersonName(GameState.studentPersonIds[GameState.selectedStudent]) + "\t" + localize(GameState.abilityNames[i]));
									GameState.cardEffect = 47;
								}
							}
						}
						
						if ((GameState.getMoveRange() - oldPower[4]) > 0)
						{
							s = format("<0>\u306e|\u79fb\u52d5\u8ddd\u96e2\u304c <1>\u304b\u3089 <2>\u306b\u30a2\u30c3\u30d7!!", GameState.getPersonName(GameState.studentPersonIds[GameState.selectedStudent]) + "\t" + oldPower[4] + "\t" + GameState.getMoveRange());
							GameState.cardEffect = 79;
						}
						
						GameState.showEventMessage(s, 14, 3);
						
						GameState.effectTimer = 0;
						GameState.animFrame = 0;
						GameState.animStep = 0;
						
						GameState.scene = 54;
					}
					
				}
				else if (GameState.listMode == 1)
				{
					// m is the last point pool 0..2 that is short. A count already at 99 is
					// refused first; otherwise costs are paid and crafting starts with craftTimer
					// 160.
					m = -1;
					for (i=0; i<3; i++)
					{
						if (GameState.getCardCost(GameState.selectedCard, i) > GameState.points[i])
						{
							m = i;
						}
					}
					
					if (GameState.cardCounts[GameState.selectedCard] >= 99)
					{
						GameState.showMessage(format("<0>\u306f\u3053\u308c\u4ee5\u4e0a\u5236\u4f5c\u3067\u304d\u307e\u305b\u3093\u3002", localize(GameState.cardNames[GameState.selectedCard])), GameState.scene);
					}else if (m >= 0 && m <= 3)
					{
						GameState.showMessage(format("<0>\u306e\u5236\u4f5c\u306b\u306f<1>\uff8e\uff9f\uff72\uff9d\uff84\u304c\u8db3\u308a\u307e\u305b\u3093\u3002", localize(GameState.cardNames[GameState.selectedCard]) + "\t" + localize(GameState.pointNames[m])), GameState.scene);
					}else
					{
						for (i=0; i<3; i++)
						{
							GameState.points[i] -= GameState.getCardCost(GameState.selectedCard, i);
						}
						
						GameState.addLog(0, format("\u300e<0>\u300f\u306e\u5236\u4f5c\u3092\u958b\u59cb", localize(GameState.cardNames[GameState.selectedCard])));
						GameState.scene = 0;
						GameState.craftCard = GameState.selectedCard;
						GameState.craftActive = 1;
						GameState.craftTimer = 160;
					}
				}
			}
		}
		else if (GameState.scene == 53)
		{
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.pageCursor++;
				if (GameState.pageCursor > GameState.listCount - 1)
				{
					GameState.pageCursor = 0;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.pageCursor--;
				if (GameState.pageCursor < 0)
				{
					GameState.pageCursor = GameState.listCount - 1;
				}
			}
			
			if (GameState.scrollOffset == 0)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					if (--GameState.rowCursor < 0)
					{
						GameState.rowCursor = 0;
					}
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					if (++GameState.rowCursor > 0)
					{
						GameState.rowCursor = 0;
						GameState.scrollOffset = 1;
					}
				}
			}
			else if (GameState.scrollOffset > 0)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.scrollOffset--;
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.scrollOffset++;
				}
				
				// scrollOffset 0 means the club row has focus, and 1 and up are pages of six
				// members. 13 members allow offsets up to (13-1)/6 + 1 = 3. Up from 1 returns
				// focus to the club row.
				if (GameState.scrollOffset > (GameState.memberCount-1)/6 + 1)
				{
					GameState.scrollOffset = (GameState.memberCount-1)/6 + 1;
				}
			}
			
			if (GameState.listMode == 0)
			{
				if (input.isPressed(4194304)) // ◎ボタン
				{
					GameState.scene = 0;
				}
				if (input.isPressed(1048576)) // ○ボタン
				{
					GameState.selectedClub = GameState.listItems[GameState.pageCursor];
					k = -1; // club currently away at a tournament
					
					GameState.memberCount = 0;
					// k becomes the club of any student away at a tournament (activity slot 1 > 0
					// and slot 4 == 2). Members of the chosen club who are not away are collected,
					// and their slot 4 is reset to 0 before the checks below run.
					for (i=0; i<GameState.studentCapacity; i++)
					{
						if (GameState.studentActive[i] > 0 && GameState.studentStatus[i] == 0 && GameState.studentClubs[i] > 0)
						{
							if (GameState.studentActivities[i][1] > 0 && GameState.studentActivities[i][4] == 2)
							{
								k = GameState.studentClubs[i];
							}
							if (GameState.studentActivities[i][1] == 0 && GameState.selectedClub == GameState.studentClubs[i])
							{
								GameState.studentActivities[i][4] = 0;
								GameState.members[GameState.memberCount++] = i;
							}
						}
					}
					
					m = 0;
					for (i=0; i<GameState.buildingCount; i++)
					{
						if (GameState.buildingActive[i] > 0 && GameState.buildingClubs[i] == GameState.selectedClub)
						{
							m++;
						}
					}
					
					if (k >= 0)
					{
						GameState.showMessage(format("\u73fe\u5728\u3001<0>\u304c\u5927\u4f1a\u306b\u9060\u5f81\u4e2d\u3067\u3059\u3002\u5e30\u3063\u3066\u304f\u308b\u307e\u3067\u5f85\u3061\u307e\u3057\u3087\u3046\u3002", localize(GameState.clubNames[k])), GameState.scene);
					}
					else if (GameState.memberCount == 0)
					{
						GameState.showMessage(format("<0>\u54e1\u304c\u3044\u306a\u3044\u3088\u3046\u3067\u3059\u2026", localize(GameState.clubNames[GameState.selectedClub])), GameState.scene);
					}
					else if (m == 0)
					{
						GameState.showMessage(format("<0>\u5ba4\u304c\u6821\u5185\u306b\u306a\u304f\u3001\u5927\u4f1a\u306b\u53c2\u52a0\u3067\u304d\u307e\u305b\u3093\u2026/\u65b0\u3057\u3044\u90e8\u5ba4\u3092\u4f5c\u308b\u304b\u3001\u8db3\u308a\u306a\u3044\u5834\u5408\u306f\u5fc5\u8981\u306a\u3044\u90e8\u5ba4\u3092\u58ca\u3057\u3066\u307f\u307e\u3057\u3087\u3046\u3002", localize(GameState.clubNames[GameState.selectedClub])), GameState.scene);
					}
					else if (GameState.elapsedTime/4 % 12 + 1 == 3)
					{
						// This month test is elapsedTime/4 % 12 + 1 == 3. It matches elapsedTime
						// 8..11, 56..59 and so on.
						GameState.showMessage(localize("\u5b66\u5e74\u672b\u306e\u3053\u306e\u6642\u671f\u306f\u53c2\u52a0\u3067\u304d\u308b\u5927\u4f1a\u304c\u7121\u3044\u3088\u3046\u3067\u3059\u3002\u6625\u307e\u3067\u5f85\u3061\u307e\u3057\u3087\u3046\u3002"), GameState.scene);
					}
					else if (GameState.tournamentCosts[GameState.selectedClub] > GameState.money)
					{
						GameState.showMessage(localize("\u9060\u5f81\u8cbb\u7528\u304c\u8db3\u308a\u307e\u305b\u3093\u2026"), GameState.scene);
					}
					else
					{
						// The trip cost is paid before the members are sent away. The aura check
						// here only changes the text; the aura is used in the result step of scene
						// 34.
						GameState.addMoney((long)-GameState.tournamentCosts[GameState.selectedClub], 6);
						k = 0;
						for (i=0; i<GameState.memberCount; i++)
						{
							if (GameState.auraTimers[GameState.members[i]] > 0)
							{
								k = 1;
							}
							
							GameState.studentActivities[GameState.members[i]][1] = (short)GameState.tournamentDays[GameState.selectedClub];
							GameState.studentActivities[GameState.members[i]][4] = 2;
							GameState.studentActivities[GameState.members[i]][5] = (short)GameState.selectedClub;
							GameState.sendAway(GameState.members[i]);
						}
						GameState.currentEventId = GameState.eventIds[19];
						GameState.talkMode = 2;
						if (GameState.random(100) < 50)
						{
							s = localize("\u4e86\u89e3\u3057\u307e\u3057\u305f\u3002|\u65e5\u3054\u308d\u306e\u7df4\u7fd2\u306e\u6210\u679c\u3092\u898b\u305b\u3064\u3051\u3066\u3084\u308a\u307e\u3059!!");
						}
						else
						{
							s = localize("\u3064\u3044\u306b\u3053\u306e\u65e5\u304c\u6765\u307e\u3057\u305f\u306d\u3002|\u5927\u4f1a\u306e\u512a\u52dd\u3081\u3056\u3057\u3066\u304c\u3093\u3070\u308a\u307e\u3059!!");
						}
						
						if (k > 0)
						{
							s += localize("/\u30aa\u30fc\u30e9\u304c\u51fa\u3066\u3044\u308b\u90e8\u54e1\u3082\u3044\u308b\u306e\u3067\u3001\u3044\u3064\u3082\u3088\u308a\u529b\u304c\u767a\u63ee\u3067\u304d\u305d\u3046\u3067\u3059\u3002");
						}
						
						GameState.showTalk(s, 0, 1, 14, 4, GameState.getGradeLabel(GameState.studentGrades[GameState.members[0]]) + " " + GameState.personNames[GameState.studentPersonIds[GameState.members[0]]], GameState.studentFaces[GameState.members[0]], GameState.getStudentUniform(GameState.members[0]));
					}
				}
			}
			else if (GameState.listMode == 1)
			{
				if (input.isPressed(1048576)) // ○ボタン
				{
					GameState.selectedClub = GameState.listItems[GameState.pageCursor];
					GameState.buildingClubs[GameState.selectedRoom] = (byte)GameState.selectedClub;
					GameState.addLog(0, format("<0>\u5ba4\u3092\u5efa\u7bc9\u958b\u59cb", localize(GameState.clubNames[GameState.selectedClub])));
					GameState.scene = 0;
					
					if (GameState.tutorialFlags[16] == 0)
					{
						GameState.tutorialFlags[16] = 1;
						GameState.showMessage(format("<0>\u5ba4\u306e\u5efa\u7bc9\u3092\u958b\u59cb\u3057\u307e\u3057\u305f!!/\u5b8c\u6210\u5f8c\u306f\u3064\u3044\u306b\u90e8\u6d3b\u306e\u6d3b\u52d5\u304c\u3067\u304d\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", localize(GameState.clubNames[GameState.selectedClub])), GameState.scene);
					}
				}
			}
			else if (GameState.listMode == 2)
			{
				if (input.isPressed(4194304)) // ◎ボタン
				{
					GameState.scene = 0;
				}
				if (input.isPressed(1048576)) // ○ボタン
				{
					GameState.selectedClub = GameState.listItems[GameState.pageCursor];
					GameState.selectedStudent = GameState.cardTarget;
					
					if (GameState.selectedClub == GameState.studentClubs[GameState.selectedStudent])
					{
						GameState.showMessage(format("\u65e2\u306b<0>\u306b\u6240\u5c5e\u3057\u3066\u3044\u308b\u3088\u3046\u3067\u3059\u3002", localize(GameState.clubNames[GameState.selectedClub])), GameState.scene);
					}
					else
					{
						GameState.cardCounts[GameState.selectedCard]--;
						GameState.setEventImage(17);
						GameState.eventPictures[0] = resources.eventImages.images[17];
						
						GameState.studentClubs[GameState.selectedStudent] = (byte)GameState.selectedClub;
						
						s = format("<0>\u304c|<1>\u306b\u5165\u90e8\u3057\u307e\u3057\u305f!!", GameState.getPersonName(GameState.studentPersonIds[GameState.cardTarget]) + "\t" + localize(GameState.clubNames[GameState.selectedClub]));
						GameState.cardEffect = 32;
						GameState.showEventMessage(s, 14, 3);
						
						GameState.effectTimer = 0;
						GameState.animFrame = 0;
						GameState.animStep = 0;
						GameState.scene = 54;
						
						GameState.addLog(0, format("<0> <1>\u306b\u5165\u90e8", GameState.personNames[GameState.studentPersonIds[GameState.selectedStudent]] + "\t" + localize(GameState.clubNames[GameState.studentClubs[GameState.selectedStudent]])));
					}
				}
			}
		}
		else if (GameState.scene == 54)
		{
			if (GameState.cardKinds[GameState.selectedCard] == 10) // 改名
			{
				if (input.isRepeated(1048576) && GameState.messageDone == 1) // ○ボタン
				{
					GameState.messageDone = 0;
					
					GameState.inputMode = 2;
					engine.resume();
					s = new TextInput(localize("\u6539\u540d"), GameState.personNames[GameState.selectedPerson], 10).show(input);
					GameState.textCursor = -1;
					GameState.textLimit = 10;
					engine.resume();
					GameState.inputMode = 0;
					
					// A cancelled dialog (null) keeps the old name and shows no talk.
					if (s != null)
					{
						GameState.personNames[GameState.selectedPerson] = s;
						GameState.messageDone = 0;
						GameState.showTalk(localize("\u3080\u306b\u3083\u3080\u306b\u3083\u2026/\u4f55\u304b\u5922\u3092\u898b\u3066\u3044\u305f\u3088\u3046\u306a\u6c17\u304c\u3057\u307e\u3059\u304c\u2026\u4eca\u5f8c\u3082\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059!!"), 0, 1, 14, 4, GameState.getPersonName(GameState.studentPersonIds[GameState.selectedStudent]), GameState.studentFaces[GameState.selectedStudent], GameState.getStudentUniform(GameState.selectedStudent));
						GameState.addLog(0, localize("\u6539\u540d\u304c\u6210\u529f\u3057\u307e\u3057\u305f"));
						GameState.inputMode = 0;
					}
				}
			}
			else if (GameState.cardKinds[GameState.selectedCard] == 4) // 部活掛け持ち権
			{
				if (input.isPressed(1048576) && GameState.messageDone == 1) // ○ボタン
				{
					GameState.messageDone = 0;
					GameState.scene = 0;
				}
			}
			else if (GameState.cardKinds[GameState.selectedCard] == 6)
			{
				if (input.isPressed(1048576) && GameState.messageDone == 1) // ○ボタン
				{
					GameState.messageDone = 0;
					// careerUnlocked 1 selects one reply. Otherwise a first-pass line is added
					// while careerPassCounts for that career is 0.
					if (GameState.careerUnlocked[GameState.selectedCareer] == 1)
					{
						s = format("<0>\u3092\u76ee\u6307\u3059\u3093\u3067\u3059\u304b\u2026/\u308f\u304b\u308a\u307e\u3057\u305f\u3002\u7d76\u5bfe\u5408\u683c\u306b\u6c7a\u307e\u3063\u3066\u307e\u3059\u304c\u3001\u6a5f\u4f1a\u304c\u3042\u3063\u305f\u3089\u65b0\u3057\u3044\u9032\u8def\u306e\u767a\u6398\u3092\u3057\u3066\u898b\u305b\u307e\u3059!!", localize(GameState.careerNames[GameState.selectedCareer]));
					}else
					{
						s = format("\u306a\u308b\u307b\u3069\u3001<0>\u3068\u3044\u3046\u9032\u8def\u3082\u9762\u767d\u305d\u3046\u3067\u3059\u306d\u3002/", localize(GameState.careerNames[GameState.selectedCareer]));
						if (GameState.careerPassCounts[GameState.selectedCareer] == 0)
						{
							s += localize("\u308f\u304c\u6821\u3067\u521d\u306e\u5408\u683c\u8005\u306b\u306a\u308c\u308b\u3088\u3046\u3001");
						}
						s += format("\u4eca\u5f8c\u306f<0>\u3092\u76ee\u6307\u3057\u3066\u9811\u5f35\u3063\u3066\u884c\u304d\u307e\u3059!!/\u5fdc\u63f4\u3088\u308d\u3057\u304f\u3002", localize(GameState.careerNames[GameState.selectedCareer]));
					}
					GameState.showTalk(s, 0, 1, 14, 4, GameState.getGradeLabel(GameState.studentGrades[GameState.selectedStudent]) + " " + GameState.personNames[GameState.studentPersonIds[GameState.selectedStudent]], GameState.studentFaces[GameState.selectedStudent], GameState.getStudentUniform(GameState.selectedStudent));
				}
			}
			else if (GameState.cardKinds[GameState.selectedCard] == 8)
			{
				if (input.isPressed(1048576) && GameState.messageDone == 1) // ○ボタン
				{
					GameState.messageDone = 0;
					GameState.startConfession(GameState.cardTarget, GameState.cardPartner);
				}
			}
			else
			{
				if (input.isPressed(1048576) && GameState.messageDone == 1) // ○ボタン
				{
					GameState.messageDone = 0;
					GameState.scene = 0;
				}
			}
		}
		else if (GameState.scene == 55) // 制服選択
		{
			// Same unlocked-uniform wrap as the start settings, but the choice goes into
			// newUniforms, so nothing changes until it is confirmed on row 3.
			if (GameState.rowCursor > 0 && GameState.rowCursor <= 2)
			{
				if (input.isRepeated(262144)) // →ボタン
				{
					GameState.uniformCursor[GameState.rowCursor-1]++;
					GameState.tempCount = 0;
					for (i=0; i<GameState.uniformUnlocked[0].length; i++)
					{
						if (GameState.uniformUnlocked[GameState.rowCursor-1][i] == 1)
						{
							GameState.tempItems[GameState.tempCount++] = i;
						}}
					if (GameState.uniformCursor[GameState.rowCursor-1] > GameState.tempCount-1)
					{
						GameState.uniformCursor[GameState.rowCursor-1] = 0;
					}
					GameState.newUniforms[GameState.rowCursor-1] = GameState.uniformIds[GameState.rowCursor-1][GameState.tempItems[GameState.uniformCursor[GameState.rowCursor-1]]];
				}
				if (input.isRepeated(65536)) // ←ボタン
				{
					GameState.uniformCursor[GameState.rowCursor-1]--;
					GameState.tempCount = 0;
					for (i=0; i<GameState.uniformUnlocked[0].length; i++)
					{
						if (GameState.uniformUnlocked[GameState.rowCursor-1][i] == 1)
						{
							GameState.tempItems[GameState.tempCount++] = i;
						}}
					if (GameState.uniformCursor[GameState.rowCursor-1] < 0)
					{
						GameState.uniformCursor[GameState.rowCursor-1] = GameState.tempCount-1;
					}
					GameState.newUniforms[GameState.rowCursor-1] = GameState.uniformIds[GameState.rowCursor-1][GameState.tempItems[GameState.uniformCursor[GameState.rowCursor-1]]];
				}
			}
			
			if (input.isRepeated(131072)) // ↑ボタン
			{
				// Up from row 1 wraps to 3 and down from 3 wraps to 1, so the keys never select
				// row 0 here.
				if (--GameState.rowCursor <= 0)
				{
					GameState.rowCursor = 3;
				}
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.rowCursor > 3)
				{
					GameState.rowCursor = 1;
				}
			}
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.scene = 13;
				GameState.openScene(13);
			}
			
			if (input.isPressed(1048576) && GameState.rowCursor == 3) // ○ボタン
			{
				// An unchanged pair simply leaves without charging. Otherwise uniformCost is paid
				// with type 6 and both slots are committed.
				if (GameState.uniforms[0] == GameState.newUniforms[0] && GameState.uniforms[1] == GameState.newUniforms[1])
				{
					GameState.scene = 13;
					GameState.openScene(13);
				}
				else if (GameState.uniformCost > GameState.money)
				{
					GameState.showMessage(localize("\u304a\u91d1\u304c\u8db3\u308a\u307e\u305b\u3093\u2026"), GameState.scene);
				}
				else
				{
					GameState.addMoney((long)-GameState.uniformCost, 6);
					GameState.uniforms[0] = GameState.newUniforms[0];
					GameState.uniforms[1] = GameState.newUniforms[1];
					GameState.showMessage(localize("\u5236\u670d\u3092\u5909\u66f4\u3057\u307e\u3057\u305f!!|\u696d\u8005\u306b\u624b\u914d\u3057\u3066\u304a\u3044\u305f\u306e\u3067\u3001\u6765\u5b66\u671f\u304b\u3089\u65b0\u3057\u3044\u5236\u670d\u3067\u767b\u6821\u3057\u59cb\u3081\u307e\u3059\u3002"), 0);
					
					GameState.addLog(0, localize("\u65b0\u3057\u3044\u5236\u670d\u3092\u624b\u914d\u3057\u307e\u3057\u305f"));
				}
			}
		}
		else if (GameState.scene == 91)
		{
			// Row and page each toggle between 0 and 1; ◎ leaves with rowCursor 1.
			if (input.isRepeated(131072) || input.isRepeated(524288)) // ↑オｒ↓ボタン
			{
				GameState.rowCursor++;
				GameState.rowCursor = GameState.rowCursor % 2;
			}
			if (input.isRepeated(65536) || input.isRepeated(262144)) // ←o→ボタン
			{
				GameState.pageCursor++;
				GameState.pageCursor = GameState.pageCursor % 2;
			}
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.scene = 0;
				GameState.rowCursor = 1;
			}
			
		}
		else if (GameState.scene == 98)
		{
			if (GameState.debugRow == 0)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugCursor--;
					if (GameState.debugCursor < 0)
					{
						GameState.debugCursor = 4;
					}
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugCursor++;
					// Down past row 4 leaves debugCursor at 4 and moves to debugRow 1. Rows 1..5
					// only step between each other, and up from row 1 returns to row 0.
					if (GameState.debugCursor > 4)
					{
						GameState.debugCursor = 4;
						GameState.debugRow = 1;
					}
				}
				
				if (GameState.debugCursor == 0)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugPicture++;
						if (GameState.debugPicture >= 84)
						{
							GameState.debugPicture = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugPicture--;
						if (GameState.debugPicture < 0)
						{
							GameState.debugPicture = 83;
						}
					}
				}
				
				if (GameState.debugCursor == 1)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugFace++;
						if (GameState.debugFace >= 63)
						{
							GameState.debugFace = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugFace--;
						if (GameState.debugFace < 0)
						{
							GameState.debugFace = 62;
						}
					}
				}
				
				if (GameState.debugCursor == 2)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugRegion++;
						if (GameState.debugRegion >= 4)
						{
							GameState.debugRegion = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugRegion--;
						if (GameState.debugRegion < 0)
						{
							GameState.debugRegion = 3;
						}
					}
				}
				if (GameState.debugCursor == 3)
				{
					if (input.isRepeated(262144) || input.isRepeated(65536)) // →or←ボタン
					{
						GameState.debugGender++;
						if (GameState.debugGender >= 2)
						{
							GameState.debugGender = 0;
						}
					}
				}
				
				if (GameState.debugCursor == 4)
				{
					if (input.isRepeated(262144) || input.isRepeated(65536)) // →or←ボタン
					{
						GameState.debugReset++;
						if (GameState.debugReset >= 2)
						{
							GameState.debugReset = 0;
						}
					}
				}
				
			}else if (GameState.debugRow == 1)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugRow = 0;
				}
				
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugRow = 2;
				}
				
			}else if (GameState.debugRow == 2)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugRow = 1;
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugRow = 3;
				}
				
			}else if (GameState.debugRow == 3)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugRow = 2;
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugRow = 4;
				}
				
			}else if (GameState.debugRow == 4)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugRow = 3;
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugRow = 5;
				}
				
			}else if (GameState.debugRow == 5)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugRow = 4;
				}
				input.isRepeated(524288); // ↓ボタン
			}
			
		}
		else if (GameState.scene == 99) // デバッグモード
		{
			if (GameState.debugPage == 0)
			{
				// Eleven rows (0..10) per page. Up past row 0 goes to row 10 of the previous page,
				// and page 0 stays at its own row 10. Down past row 10 goes to row 0 of the next
				// page.
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugCursor--;
					if (GameState.debugCursor < 0)
					{
						GameState.debugCursor = 10;
						GameState.debugPage--;
						if (GameState.debugPage < 0)
						{
							GameState.debugCursor = 10;
							GameState.debugPage = 0;
						}}}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugCursor++;
					if (GameState.debugCursor > 10)
					{
						GameState.debugCursor = 0;
						GameState.debugPage++;
						if (GameState.debugPage > 1)
						{
							GameState.debugPage = 1;
						}}}
				
				if (GameState.debugCursor > 0 && GameState.debugCursor <= 3)
				{
					if (input.isRepeated(262144) || input.isRepeated(65536)) // →or←ボタン
					{
						// Rows 1..3 toggle debugToggles[0..2] between 0 and 1. Row 4 cycles its
						// slot through 0..13 and row 5 through 0..15.
						GameState.debugToggles[GameState.debugCursor-1]++;
						if (GameState.debugToggles[GameState.debugCursor-1] > 1)
						{
							GameState.debugToggles[GameState.debugCursor-1] = 0;
						}
					}
				}
				
				if (GameState.debugCursor == 4)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugToggles[GameState.debugCursor]++;
						if (GameState.debugToggles[GameState.debugCursor] > 13)
						{
							GameState.debugToggles[GameState.debugCursor] = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugToggles[GameState.debugCursor]--;
						if (GameState.debugToggles[GameState.debugCursor] < 0)
						{
							GameState.debugToggles[GameState.debugCursor] = 13;
						}
					}
				}
				if (GameState.debugCursor == 5)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugToggles[GameState.debugCursor]++;
						if (GameState.debugToggles[GameState.debugCursor] > 15)
						{
							GameState.debugToggles[GameState.debugCursor] = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugToggles[GameState.debugCursor]--;
						if (GameState.debugToggles[GameState.debugCursor] < 0)
						{
							GameState.debugToggles[GameState.debugCursor] = 15;
						}
					}
				}
				if (GameState.debugCursor == 6)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugCheat++;
						if (GameState.debugCheat > 6)
						{
							GameState.debugCheat = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugCheat--;
						if (GameState.debugCheat < 0)
						{
							GameState.debugCheat = 6;
						}
					}
				}
				if (GameState.debugCursor == 7)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugEventTest++;
						if (GameState.debugEventTest > 17)
						{
							GameState.debugEventTest = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugEventTest--;
						if (GameState.debugEventTest < 0)
						{
							GameState.debugEventTest = 17;
						}
					}
				}
				if (GameState.debugCursor == 8)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugItem++;
						if (GameState.debugItem > 11)
						{
							GameState.debugItem = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugItem--;
						if (GameState.debugItem < 0)
						{
							GameState.debugItem = 11;
						}
					}
				}
				
				
				if (input.isPressed(1048576)) // ○ボタン
				{
					if (GameState.debugCursor == 6)
					{
						if (GameState.debugCheat == 0)
						{
							GameState.money += 10000000L; // 資金入手
							
						} else if (GameState.debugCheat == 1)
						{
							for (i=0; i<3; i++)
							{
								GameState.points[i] = 999;
							}}
						else if (GameState.debugCheat == 2)
						{
							for (i=0; i<GameState.facilityTypeCount; i++)
							{
								GameState.facilityGrades[i] = 3;
								if (GameState.itemLimits[i] >= 0)
								{
									GameState.itemLimits[i] = 99;
								}
							}
							GameState.mapLevels[0] = (byte)GameState.maxMapLevel;
							GameState.mapLevels[1] = (byte)GameState.maxMapLevel;
							GameState.mapLevels[2] = (byte)GameState.maxMapLevel;
						}
						else if (GameState.debugCheat == 3)
						{
							GameState.money = 0L;
						}
						else if (GameState.debugCheat == 4)
						{
							for (i=0; i<GameState.studentCapacity; i++)
							{
								if (GameState.studentActive[i] > 0 && GameState.studentStatus[i] <= 1)
								{
									GameState.auraTimers[i] = (byte)(GameState.random(10) + 1);
								}
							}
						}
						else if (GameState.debugCheat == 5)
						{
							for (i=0; i<GameState.cardTypeCount; i++)
							{
								if (GameState.cardUnlock[i] > 0)
								{
									GameState.cardCounts[i] = 99;
								}
							}
						}
						else if (GameState.debugCheat == 6)
						{
							GameState.triggerEvent(19, 0, 0);
						}
					}
					if (GameState.debugCursor == 7)
					{
						if (GameState.debugEventTest == 0) // 喜びイベント
						{
							resources.playSe(19);
							GameState.joyFlag = 1;
							GameState.showEventMessage("\u559c\u3073\u30a4\u30d9\u30f3\u30c8\u306e\u8868\u793a\u30c6\u30b9\u30c8\u306a\u306e\u3067\u3059!!|\u3053\u3053\u306f\uff13\u884c\u76ee\u306e\u306f\u305a/\uff12\u30da\u30fc\u30b8\u76ee", 14, 3);
							GameState.setEventImage(0);
							GameState.scene = 25;
							GameState.eventPictures[0] = resources.eventImages.images[0];
						}
						else if (GameState.debugEventTest == 1) // 悲しみイベント
						{
							resources.playSe(15);
							GameState.showEventMessage("\u60b2\u3057\u307f\u30a4\u30d9\u30f3\u30c8\u306e\u8868\u793a\u30c6\u30b9\u30c8\u3067\u3059\u2026/\uff12\u30da\u30fc\u30b8\u76ee", 14, 3);
							GameState.setEventImage(1);
							GameState.scene = 25;
							GameState.eventPictures[0] = resources.eventImages.images[1];
						}
						else if (GameState.debugEventTest == 2)
						{
							GameState.showEventMessage("\u6559\u5ba4\u306e\u8868\u793a\u30c6\u30b9\u30c8\u3067\u3059", 14, 3);
							GameState.setEventImage(2);
							GameState.eventPictures[0] = resources.eventImages.images[2];
							GameState.scene = 25;
						} 
						
					}
					if (GameState.debugCursor == 8) // 移動アイテム
					{
						// debugItem 0 unlocks every vehicle, 1..6 unlock vehicle debugItem-1, and
						// 7..9 unlock hobby item debugItem-7.
						if (GameState.debugItem == 0)
						{
							for (i=0; i<GameState.vehicles.length; i++)
							{
								GameState.vehicles[i] = 1;
							}
						} else if (GameState.debugItem > 0 && GameState.debugItem <= 6)
						{
							GameState.vehicles[GameState.debugItem-1] = 1;
						} else if (GameState.debugItem >= 7 && GameState.debugItem <= 9)
						{
							GameState.hobbyItems[GameState.debugItem-7] = 1;
						}
					}
					if (GameState.debugCursor == 9)
					{
						GameState.scene = 98;
						GameState.debugCursor = 0;
						// Returns at once so the generic return below does not replace scene 98.
						return result;
					}
					if (GameState.debugCursor == 10)
					{
						GameState.endingState = 99;
						GameState.scene = 0;
						return result;
					}
					// After ○, rows 4, 5, 7 and 9 stay in the debug menu; other rows return to
					// debugReturnScene. Row 7's event tests have already switched to scene 25,
					// which this must not overwrite.
					if (GameState.debugCursor != 4 && GameState.debugCursor != 5 && GameState.debugCursor != 7 && GameState.debugCursor != 9)
					{
						GameState.scene = GameState.debugReturnScene;
						GameState.lastRefresh = -999;
					}
				}
			}else if (GameState.debugPage == 1)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugCursor--;
					if (GameState.debugCursor < 0)
					{
						GameState.debugCursor = 10;
						GameState.debugPage--;
						if (GameState.debugPage < 0)
						{
							GameState.debugCursor = 10;
							GameState.debugPage = 0;
						}}}
				// On the last page, down past row 10 keeps page 2 at row 0.
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugCursor++;
					if (GameState.debugCursor > 10)
					{
						GameState.debugCursor = 0;
						GameState.debugPage++;
						if (GameState.debugPage > 2)
						{
							GameState.debugPage = 2;
						}}}
				
				if (GameState.debugCursor == 9)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						// Cycles over tempItems[0..tempCount-1] as they were last filled, and ○ on
						// row 9 starts that event.
						GameState.debugEventIndex++;
						if (GameState.debugEventIndex > GameState.tempCount-1)
						{
							GameState.debugEventIndex = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugEventIndex--;
						if (GameState.debugEventIndex < 0)
						{
							GameState.debugEventIndex = GameState.tempCount-1;
						}
					}
				}
				
				if (input.isPressed(1048576)) // ○ボタン
				{
					if (GameState.debugCursor == 0)
					{
						GameState.triggerEvent(2, 0, 0);
					}
					if (GameState.debugCursor == 1)
					{
						GameState.triggerEvent(15, 0, 0);
					}
					if (GameState.debugCursor == 3)
					{
						GameState.triggerEvent(14, 0, 0);
					}
					if (GameState.debugCursor == 4)
					{
						for (i=0; i<GameState.courseCount; i++)
						{
							GameState.courseStatus[i] = 2;
							GameState.courseProgress[i] = 5;
						}
					}
					if (GameState.debugCursor == 5)
					{
						for (i=0; i<GameState.careerCount; i++)
						{
							if (GameState.careerNotice[i] <= 1)
								GameState.careerStatus[i] = 2;
						}
					}
					if (GameState.debugCursor == 6)
					{
						for (i=0; i<GameState.planTotal; i++)
						{
							GameState.planUnlocked[i] = 1;
						}}
					if (GameState.debugCursor == 7)
					{
						// dump the three map layers as run-length encoded text
						s = "";
						// Layer 0 copies groundMap with 3 written as 0. Layer 1 copies terrainMap
						// but writes 1 wherever groundMap is 3. Layer 2 copies objectMap. Each
						// layer is appended as width,height, its runs, then "_".
						for (i=0; i<3; i++) {
							int[][] ccMap = new int[GameState.mapWidth][GameState.mapHeight];
							for (j=0; j<GameState.mapHeight; j++) {
								for (k=0; k<GameState.mapWidth; k++) {
									if (i == 0) {
										ccMap[k][j] = GameState.groundMap[k][j];
										if (GameState.groundMap[k][j] == 3)
											ccMap[k][j] = 0;

									} else if (i == 1) {
										ccMap[k][j] = GameState.terrainMap[k][j];
										if (GameState.groundMap[k][j] == 3)
											ccMap[k][j] = 1;

									} else if (i == 2) {
										ccMap[k][j] = GameState.objectMap[k][j];
									}
								}
							}
							
							// Run-length encoding in row-major order, y outer, emitting
							// ",value,count" per run. Cells 0,0,0,5 give ",0,3,5,1". tmp3 starts
							// at 0, and tmp4 > 0 guards the first flush so that a first cell that
							// is not 0 writes no empty run.
							String tmp2 = "";
							int tmp3 = 0;
							int tmp4 = 0;
							for (j = 0; j < GameState.mapHeight; j++) {
								for (k = 0; k < GameState.mapWidth; k++) {
									int tmp5 = ccMap[k][j];
									if (tmp3 == tmp5) {
										tmp4++;
									} else {
										if (tmp4 > 0)
											tmp2 = tmp2 + "," + tmp3 + "," + tmp4;
										tmp4 = 1;
									}
									tmp3 = tmp5;
								}
							}
							tmp2 = tmp2 + "," + tmp3 + "," + tmp4;
							
							s = s + GameState.mapWidth + "," + GameState.mapHeight + tmp2 + "_";
						}
						GameState.log(s);
						
						// Buildings are logged in four passes: category 6, then category 1, then
						// type 11, then everything else. The marker line is written between the
						// first and second pass. simKenchikuTaihendo records each building once
						// logged, so none appears twice.
						int[] simKenchikuTaihendo = new int[GameState.buildingCount];
						for (i=0; i<GameState.buildingCount; i++)
						{
							if (GameState.buildingActive[i] > 0 && GameState.facilityCategories[GameState.buildingFacility[i]] == 6 && simKenchikuTaihendo[i] == 0)
							{
								simKenchikuTaihendo[i] = 1;
								GameState.log("SimKentiku(" + GameState.facilityTypes[GameState.buildingFacility[i]] + "," + (int)GameState.buildingX[i] + "," + (int)GameState.buildingY[i] + ",0,1);//" + GameState.facilityNames[GameState.buildingFacility[i]]);
							}
						}
						GameState.log("GakuenBillKoumon=GameForm.BillIndex;");
						
						for (i=0; i<GameState.buildingCount; i++)
						{
							if (GameState.buildingActive[i] > 0 && GameState.facilityCategories[GameState.buildingFacility[i]] == 1 && simKenchikuTaihendo[i] == 0)
							{
								simKenchikuTaihendo[i] = 1;
								GameState.log("SimKentiku(" + GameState.facilityTypes[GameState.buildingFacility[i]] + "," + (int)GameState.buildingX[i] + "," + (int)GameState.buildingY[i] + ",0,1);//" + GameState.facilityNames[GameState.buildingFacility[i]]);
							}
						}
						
						for (i=0; i<GameState.buildingCount; i++)
						{
							if (GameState.buildingActive[i] > 0 && GameState.facilityTypes[GameState.buildingFacility[i]] == 11 && simKenchikuTaihendo[i] == 0)
							{
								simKenchikuTaihendo[i] = 1;
								GameState.log("SimKentiku(" + GameState.facilityTypes[GameState.buildingFacility[i]] + "," + (int)GameState.buildingX[i] + "," + (int)GameState.buildingY[i] + ",0,1);//" + GameState.facilityNames[GameState.buildingFacility[i]]);
							}
						}
						
						for (i=0; i<GameState.buildingCount; i++)
						{
							if (GameState.buildingActive[i] > 0 && simKenchikuTaihendo[i] == 0)
							{
								GameState.log("SimKentiku(" + GameState.facilityTypes[GameState.buildingFacility[i]] + "," + (int)GameState.buildingX[i] + "," + (int)GameState.buildingY[i] + ",0,1);//" + GameState.facilityNames[GameState.buildingFacility[i]]);
							}
						}
						
					}
					if (GameState.debugCursor == 8) // 移動アイテムゲット
					{
						GameState.unlockVehicles();
					}
					if (GameState.debugCursor == 9)
					{
						GameState.selectedEvent = GameState.pendingEvent = GameState.tempItems[GameState.debugEventIndex];
						GameState.flags[50] = GameState.selectedEvent;
						GameState.startEvent(0, GameState.selectedEvent);
					}
					if (GameState.debugCursor == 10)
					{
						for (i=0; i<GameState.uniformUnlocked[0].length; i++)
						{
							GameState.uniformUnlocked[0][i] = 1;
							GameState.uniformUnlocked[1][i] = 1;
						}
					}
					if (GameState.debugCursor != 9)
					{
						GameState.scene = GameState.debugReturnScene;
						GameState.lastRefresh = -999;
					}
				}
				
			}else if (GameState.debugPage == 2)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugCursor--;
					if (GameState.debugCursor < 0)
					{
						GameState.debugCursor = 10;
						GameState.debugPage--;
						if (GameState.debugPage < 0)
						{
							GameState.debugCursor = 10;
							GameState.debugPage = 0;
						}}}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugCursor++;
					if (GameState.debugCursor > 10)
					{
						GameState.debugCursor = 0;
						GameState.debugPage++;
						if (GameState.debugPage > 2)
						{
							GameState.debugPage = 2;
						}}}
				
				if (GameState.debugCursor == 0)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						// Width changes in steps of 2 within 22..32.
						GameState.mapWidth += 2;
						if (GameState.mapWidth >= 32)
						{
							GameState.mapWidth = 32;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.mapWidth -= 2;
						if (GameState.mapWidth <= 22)
						{
							GameState.mapWidth = 22;
						}
					}
					// Re-scattering runs after the size change, so cells in the new width also get
					// terrain. Cells with groundMap 0 get 20 when k < 10, 21 when k < 20, and 1
					// otherwise.
					if (input.isRepeated(262144) || input.isRepeated(65536))
					{
						// re-scatter terrain on empty ground
						for (j=0; j<GameState.mapHeight; j++)
						{
							for (i=0; i<GameState.mapWidth; i++)
							{
								if (GameState.groundMap[i][j] == 0)
								{
									k = GameState.random(100);
									if (k < 10)
									{
										GameState.terrainMap[i][j] = 20;
									}else if (k < 20)
									{
										GameState.terrainMap[i][j] = 21;
									}else
									{
										GameState.terrainMap[i][j] = 1;
									}
									
								}
							}
						}
					}
				}
				
				if (GameState.debugCursor == 1)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.mapHeight += 2;
						if (GameState.mapHeight >= 32)
						{
							GameState.mapHeight = 32;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.mapHeight -= 2;
						if (GameState.mapHeight <= 22)
						{
							GameState.mapHeight = 22;
						}
					}
					if (input.isRepeated(262144) || input.isRepeated(65536))
					{
						// re-scatter terrain on empty ground
						for (j=0; j<GameState.mapHeight; j++)
						{
							for (i=0; i<GameState.mapWidth; i++)
							{
								if (GameState.groundMap[i][j] == 0)
								{
									k = GameState.random(100);
									if (k < 10)
									{
										GameState.terrainMap[i][j] = 20;
									}else if (k < 20)
									{
										GameState.terrainMap[i][j] = 21;
									}else
									{
										GameState.terrainMap[i][j] = 1;
									}
									
								}
							}
						}
					}
				}
				
				if (GameState.debugCursor == 3)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.elapsedTime += 48;
					}
					// Each step is undone only while the result stays at least 1. 49 - 48 gives 1,
					// but 48 is left unchanged.
					if (input.isRepeated(65536) && GameState.elapsedTime > 48) // ←ボタン
					{
						GameState.elapsedTime -= 48;
					}
				}
				if (GameState.debugCursor == 4)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.elapsedTime += 4;
					}
					if (input.isRepeated(65536) && GameState.elapsedTime > 4) // ←ボタン
					{
						GameState.elapsedTime -= 4;
					}
				}
				if (GameState.debugCursor == 5)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.elapsedTime++;
					}
					if (input.isRepeated(65536) && GameState.elapsedTime > 1) // ←ボタン
					{
						GameState.elapsedTime--;
					}
				}
				if (input.isPressed(1048576)) // ○ボタン
				{
					if (GameState.debugCursor == 2)
					{
						GameState.eventMood = 16;
						GameState.setEventImage(16);
						GameState.eventPictures[0] = resources.eventImages.images[GameState.eventMood];
						
						GameState.miniGameFrame = 0;
						GameState.miniGameState = 0;
						
						GameState.fieldLeft = 640;
						GameState.heroLeft = 1160;
						GameState.moveAmount = 0;
						GameState.scrollLeft = 800;
						
						GameState.obstacleCount = 0;
						for (i=0; i<10; i++) {
							// Ten obstacles 1100 apart, the first at fieldLeft + 1200 minus
							// (random(40)*10 + 200). With fieldLeft 640, the first sits at 1840
							// minus that amount.
							GameState.obstacleX[GameState.obstacleCount] = GameState.fieldLeft + 1200 + i*1100 - (GameState.random(40)*10+200);
							GameState.obstacleWidth[GameState.obstacleCount] = 1000;
							GameState.obstacleState[GameState.obstacleCount] = 0;
							GameState.obstacleFrame[GameState.obstacleCount] = 0;
							GameState.obstacleCount++;
						}
						
						// The field ends at the last obstacle's x plus its 1000 width.
						GameState.fieldRight = GameState.obstacleX[GameState.obstacleCount-1] + 1000;
						
						GameState.scene = 51;
						GameState.gameSpeed = 3;
						
					}
					if (GameState.debugCursor == 6)
					{
						resources.saveData.values[11] = 1;
					}
				}
			}
			// Checked after ○ handling on every page, so ◎ decides the scene when both are
			// pressed.
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.scene = 0;
				GameState.lastRefresh = -999;
			}
		}
		return result;
	}
	
}
