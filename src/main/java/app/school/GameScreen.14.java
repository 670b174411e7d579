package app.school;

import core.GameCore;
import kairo.android.ui.Graphics;
import sprite.SpriteDrawer;

/**
 * Screen that draws the high score, net ranking and debug views purely from GameData state;
 * drawScreen7 reads that state and changes none of it except the filtered entry list on debug menu
 * page 1.
 */
public final class GameScreen extends BaseScreen
{
	// ===== フィールド =====

	/** 設定項目の選択肢 */
	protected static final String[][] optionLabels =
	{
		{"描画優先","速度優先"},
		{"高速",    "普通"},
		{},
		{},
		{"円",      "ドル"},
		{"自動","固定"}
	};
	/** 設定項目ごとの値の数 */
	protected static final int[] optionCounts =
	{
		2,2,6,6,2,2
	};

	/** ゲーム本体 */
	private GameCore gameCore;
	public boolean active;

	/**
	 * ハイスコア・Netランキング・デバッグ画面を描画する
	 * @param p 描画先
	 */
	private void drawScreen7(Graphics p)
	{
		p.reset();
		// Each screenMode test is a separate if, so only the block for the current mode draws, and
		// an unlisted mode draws nothing after reset.
		if(GameData.screenMode==91)
		{
			// ハイスコア
			GameData.drawWindow(p,200,170,0,convertText("ハイスコア")+" "+(GameData.scoreType+1)+"/2");
			// Arrow pair bobs outward together: k = frameCount/4%3 runs 0..2, so at frameCount 8
			// (k=2) the arrows sit at x 40 and 194.
			p.drawRegion(GameData.uiImage,42-GameData.frameCount/4%3,39    ,20,0,4,8);
			p.drawRegion(GameData.uiImage,GameData.frameCount/4%3+192,39    ,16,0,4,8);
			SpriteDrawer.drawSprite(p,42-GameData.frameCount/4%3,42   ,gameCore.sprites.images[0],3,16);
			SpriteDrawer.drawSprite(p,GameData.frameCount/4%3+192,42   ,gameCore.sprites.images[0],1,18);
			p.setColor(70,84,79);
			// Backing rect is one pixel larger on every side than the 180x80 panel drawn at 30,80,
			// which leaves a 1px border around it.
			p.fillRect(29,79,182,82);
			p.drawRegion(GameData.panelImages[2],30,80,0,0,180,80);
			p.setColor(60,100,200);
			if(GameData.scoreType==0)
			{
				p.drawStringAnchored("クリアポイント",120,60,2);
			}
			else
			{
				p.drawStringAnchored("10年までの最高資金",120,60,2);
			}
			p.setColor(0,0,60);
			// A score of 0 means no record. The person and icon below need a score above 0, so a
			// negative score shows the name but no figure.
			if(GameData.highScores[GameData.scoreType]==0)
			{
				p.drawStringAnchored("記録がありません",120,166,2);
			}
			else
			{
				p.drawStringAnchored(GameData.highScoreNames[GameData.scoreType]   ,120,166,2);
			}
			if(GameData.highScores[GameData.scoreType]>0)
			{
				if(GameData.scoreType==0)
				{
					// walkCycle is indexed 0..3 (frameCount/6%4), so it needs at least four
					// entries; +6 picks the pattern set these calls animate.
					GameData.drawPerson(p,112,120,0,0,GameData.walkCycle[GameData.frameCount/6%4]+6);
					GameData.drawIcon(p,120,96,21);
				}
				else
				{
					GameData.drawPerson(p,112,120,23,1,GameData.walkCycle[GameData.frameCount/6%4]+6);
					GameData.drawIcon(p,120,96,27);
				}
			}
			p.drawRegion(GameData.partsImage,50,126,153,0 ,18,31);
			p.drawRegion(GameData.partsImage,174   ,126,153,90,18,31);
			p.setColor(200,100,60);
			if(GameData.scoreType==0)
			{
				p.drawStringAnchored(GameData.formatNumber(GameData.highScores[GameData.scoreType])+"P",190,184,4);
			}
			else
			{
				// Score type 1 is funds and goes through appendEntry instead of the plain "P"
				// suffix.
				p.drawStringAnchored(        appendEntry(GameData.highScores[GameData.scoreType]) ,190,184,4);
			}
			p.setColor(60,100,200);
			p.drawString("ﾊｲｽｺｱ",50,184);
		}
		if(GameData.screenMode==100)
		{
			// rankingView picks the sub-view: 0 menu, 1 period choice, 2 name list, 3 the player's
			// own ranks.
			if(GameData.rankingView==0)
			{
				// Netランキング一覧
				GameData.drawWindow(p,180,180,0,"Netランキング "+(GameData.scoreType+1)+"/2");
				p.drawRegion(GameData.uiImage,42-GameData.frameCount/4%3,35    ,20,0,4,8);
				p.drawRegion(GameData.uiImage,GameData.frameCount/4%3+192,35    ,16,0,4,8);
				GameData.drawFrame(p,  39,57  ,201      ,202        );
				p.setColor(0,0,60);
				p.setColor(60,100,200);
				if(GameData.scoreType==0)
				{
					p.drawStringAnchored("クリアポイント",120,76 ,2);
					p.setColor(0,0,60);
					if(GameData.highScores[0]==0)
					{
						p.drawStringAnchored("記録がありません",120,102,2);
					}
					else if(GameData.scoreRegistered[GameData.scoreType]==0&&GameData.highScores[0]>0)
					{
						p.drawStringAnchored(GameData.highScoreNames[0]   +"(未登録)",120,102,2);
					}
					else
					{
						p.drawStringAnchored(GameData.highScoreNames[0]   ,120,102,2);
					}
					p.setColor(200,100,60);
					p.drawStringAnchored(GameData.formatNumber(GameData.highScores[0])+"P",180,126,4);
					p.setColor(60,100,200);
					p.drawString("ﾊｲｽｺｱ",60,126);
				}
				else
				{
					p.drawStringAnchored("10年までの最高資金",120,76 ,2);
					p.setColor(0,0,60);
					if(GameData.highScores[1]==0)
					{
						p.drawStringAnchored("記録がありません",120,102,2);
					}
					else if(GameData.scoreRegistered[GameData.scoreType]==0&&GameData.highScores[1]>0)
					{
						p.drawStringAnchored(GameData.highScoreNames[GameData.scoreType]   +"(未登録)",120,102,2);
					}
					else
					{
						p.drawStringAnchored(GameData.highScoreNames[GameData.scoreType]   ,120,102,2);
					}
					p.setColor(200,100,60);
					p.drawStringAnchored(        appendEntry(GameData.highScores[1])     ,180,126,4);
					p.setColor(60,100,200);
					p.drawString("ﾊｲｽｺｱ",60,126);
				}
				// Menu and cursor show only while commState is 0; any other value replaces them
				// with the "通信中" text.
				if(GameData.commState==0)
				{
					GameData.drawFrame(p,  60,150 ,181      ,190        );
					p.setColor(175,175,255);
					// y = cursor*16+155, so cursor 0 gives 155 and cursor 1 gives 171, one pixel
					// above the two menu lines at 156 and 172; cursor must stay 0 or 1.
					p.fillRect(62    ,GameData.cursor*16+141   -2+8+8, 117     ,14      );
					p.setColor(0,0,60);
					p.drawStringAnchored("自分の順位を表示",120,156,2);
					p.drawStringAnchored("ランキングを表示",120,172,2);
				}
				else
				{
					p.setColor(0,0,0);
					p.drawStringAnchored("通信中",120,162,2);
				}
			}
			else if(GameData.rankingView==1)
			{
				// 表示期間の選択
				if(GameData.scoreType==0)
				{
					GameData.drawWindow(p,180,180,0,"クリアポイント");
				}
				else
				{
					GameData.drawWindow(p,180,180,0,"10年までの最高資金");
				}
				GameData.drawFrame(p,  39,57  ,201      ,202        );
				GameData.drawPerson(p,  52,77  ,0 ,GameData.rankingBodies[0][0],3    );
				GameData.drawPerson(p, 174,77  ,35,GameData.rankingBodies[1][0],6    );
				p.setColor(0,0,60);
				p.drawString("いつのﾗﾝｷﾝｸﾞ",84,80);
				p.drawString("を見ますか？",84,96);
				if(GameData.commState==0)
				{
					GameData.drawFrame(p,  70,122 ,171      ,192        );
					p.setColor(175,175,255);
					// Highlight steps 16px per item to match the four lines at 126, 142, 158 and
					// 174, so cursor runs 0..3 and rankingPeriod uses the same order.
					p.fillRect(72    ,GameData.cursor*16+126   , 97     ,14      );
					p.setColor(0,0,60);
					p.drawString("今日",108,126);
					p.drawString("最近1週間",93, 142);
					p.drawString("最近1ヶ月",93, 158);
					p.drawString("歴代",108,174);
				}
				else
				{
					p.setColor(0,0,0);
					p.drawString("通信中",102,154);
				}
			}
			else if(GameData.rankingView==2)
			{
				// プレイヤー名一覧
				if(GameData.scoreType==0)
				{
					GameData.drawWindow(p,180,236 ,0,"クリアポイント");
				}
				else
				{
					GameData.drawWindow(p,180,236 ,0,"10年までの最高資金");
				}
				// Clip covers rows 23..41, so the two figures show only down to just above the
				// list frame drawn at y 42.
				p.setClip(0   ,23    , 240   , 19    );
				GameData.drawPerson(p,  57,23  ,0 ,GameData.rankingBodies[0][0],3    );
				GameData.drawPerson(p, 164,23  ,35,GameData.rankingBodies[1][0],6    );
				p.clearClip();
				GameData.drawFrame(p,  39, 42  ,201     ,230        );
				p.setColor(0,0,0);
				// rankingPeriod outside 0..3 leaves the period caption blank.
				if(GameData.rankingPeriod==0)
				{
					p.drawStringAnchored("今日",120,27,2);
				}
				else if(GameData.rankingPeriod==1)
				{
					p.drawStringAnchored("最近1週間",120,27,2);
				}
				else if(GameData.rankingPeriod==2)
				{
					p.drawStringAnchored("最近1ヶ月",120,27,2);
				}
				else if(GameData.rankingPeriod==3)
				{
					p.drawStringAnchored("歴代",120,27,2);
				}

				if(GameData.commState==0)
				{
					// 前後ページの矢印
					if(GameData.rankingStart>0)
					{
						// rankingStart above 0 means earlier entries exist. The up arrow bobs
						// upward through y 48, 46, 44 and the down arrow downward through 221,
						// 223, 225.
						p.drawRegion(GameData.uiImage,  202  ,48-GameData.frameCount/6%3*2,54 ,0,6    ,3    );
					}
					// rankingNext is negative when there is no next page.
					if(GameData.rankingNext>=0)
					{
						p.drawRegion(GameData.uiImage,  202  ,GameData.frameCount/6%3*2+221,60 ,0,6    ,3    );
					}
					// Rows are 28px apart, so with i=1 the band covers y 86..100. rankingValues is
					// read with the same index, so it must be at least as long as rankingNames.
					for(int i=0;i<GameData.rankingNames.length;i++)
					{
						p.setColor(240,240,240);
						p.fillRect(55  ,i*28+58,127     ,15     );
						p.setColor(0,0,60);
						p.drawString(GameData.rankingNames[i],48,i*28+60+4+1-12);
						if(GameData.scoreType==0)
						{
							p.drawStringAnchored(GameData.rankingValues[i]+"P",190,i*28+74+4+1-12,4);
						}
						else
						{
							p.drawStringAnchored(GameData.rankingValues[i]+"円",190,i*28+74+4+1-12,4);
						}
					}
				}
				else
				{
					p.setColor(0,0,0);
					p.drawStringAnchored("通信中",120,127,2);
				}
			}
			else if(GameData.rankingView==3)
			{
				// プレイヤーの順位一覧
				if(GameData.scoreType==0)
				{
					GameData.drawWindow(p,180,180 ,0,"クリアポイント");
				}
				else
				{
					GameData.drawWindow(p,180,180 ,0,"10年までの最高資金");
				}
				GameData.drawFrame(p,  39,72  ,201      ,202        );
				// Same clip idea as the name list: rows 53..71 only, stopping just above the frame
				// at y 72.
				p.setClip(0   ,53    , 240   , 19    );
				GameData.drawPerson(p,  47,53  ,0 ,GameData.rankingBodies[0][0],3    );
				GameData.drawPerson(p, 174,53  ,35,GameData.rankingBodies[1][0],6    );
				p.clearClip();
				p.setColor(0,0,60);
				p.drawString("順位",108,56);
				p.drawStringAnchored("     今日",102,92, 4);
				p.drawStringAnchored("最近1週間",102,118, 4);
				p.drawStringAnchored("最近1ヶ月",102,144, 4);
				p.drawStringAnchored("     歴代",102,170, 4);
				// In this view rankingValues holds the player's rank for each of the four periods,
				// in the same order as the period menu, so it needs at least four entries.
				p.drawStringAnchored(GameData.rankingValues[0]   ,152,92 ,2);
				p.drawStringAnchored(GameData.rankingValues[1]   ,152,118,2);
				p.drawStringAnchored(GameData.rankingValues[2]   ,152,144,2);
				p.drawStringAnchored(GameData.rankingValues[3]   ,152,170,2);
			}
		}
		if(GameData.screenMode==98)
		{
			// 人の絵の確認
			GameData.drawWindow(p  ,236,232,0,"ﾃﾞﾊﾞｯｸﾞ 人の絵の確認");
			GameData.drawFrame(p,  8, 28  ,232      ,228        );
			// Six pages, matching the debugPage branches 0..5.
			GameData.drawPageIndicator(p,232,33   ,192      ,GameData.debugPage,6);
			if(GameData.debugPage==0)
			{
				for(int i=0;i<12;i++)
				{
					// 3 columns 16px apart and rows 29px apart: i=4 draws at x 32, y 69.
					GameData.drawPerson(p,i%3*16+16 ,i/3*29+40,GameData.debugFace ,GameData.debugBody ,i    );
					if(GameData.debugAlpha==1)
					{
						GameData.drawPersonOverlay(p,i%3*16+16 ,i/3*29+40,GameData.debugFace ,GameData.debugBody ,i    ,0);
					}
				}
				for(int i=0;i<8;i++)
				{
					GameData.drawPerson(p,i%2*16+64 ,i/2*29+40,GameData.debugFace ,GameData.debugBody ,i+12 );
					if(GameData.debugAlpha==1)
					{
						GameData.drawPersonOverlay(p,i%2*16+64 ,i/2*29+40,GameData.debugFace ,GameData.debugBody ,i+12 ,0);
					}
				}
				for(int i=0;i<8;i++)
				{
					GameData.drawPerson(p,i%2*16+96 ,i/2*29+40,GameData.debugFace ,GameData.debugBody ,i+20 );
					GameData.drawPerson(p,i%2*16+96 ,i/2*29+40,GameData.debugFace ,GameData.debugBody ,i+20 );
					if(GameData.debugAlpha==1)
					{
						GameData.drawPersonOverlay(p,i%2*16+96 ,i/2*29+40,GameData.debugFace ,GameData.debugBody ,i+20 ,0);
						GameData.drawPersonOverlay(p,i%2*16+96 ,i/2*29+40,GameData.debugFace ,GameData.debugBody ,i+20 ,0);
					}
				}
				for(int i=0;i<8;i++)
				{
					GameData.drawPerson(p,i%2*16+128,i/2*29+40,GameData.debugFace ,GameData.debugBody ,i+36 );
					if(GameData.debugAlpha==1)
					{
						GameData.drawPersonOverlay(p,i%2*16+128,i/2*29+40,GameData.debugFace ,GameData.debugBody ,i+36 ,0);
					}
				}
				for(int i=0;i<8;i++)
				{
					GameData.drawPerson(p,i*16+16   ,160   ,GameData.debugFace ,GameData.debugBody ,i+28 );
					if(GameData.debugAlpha==1)
					{
						GameData.drawPersonOverlay(p,i*16+16   ,160   ,GameData.debugFace ,GameData.debugBody ,i+28 ,0);
					}
				}
				GameData.drawPerson(p, 120,190 ,GameData.debugFace ,GameData.debugBody ,44    );
				GameData.drawPerson(p, 150,190 ,GameData.debugFace ,GameData.debugBody ,45    );
				GameData.drawPerson(p, 180,40  ,GameData.debugFace ,GameData.debugBody ,46    );
				GameData.drawPerson(p, 200,40  ,GameData.debugFace ,GameData.debugBody ,47    );
				if(GameData.frameCount/2%4!=0&&GameData.frameCount/2%4!=1&&GameData.frameCount/2%4!=2)
				{
					int frame=GameData.frameCount;
				}
				// 向き別の歩行パターン
				int face=GameData.debugFace;
				int body=GameData.debugBody;
				// Each direction takes three consecutive patterns, so direction 2 offsets the walk
				// cycle by 6.
				int directionOffset=GameData.debugDirection*3;
				GameData.drawPerson(p, 206,70  ,face ,body ,GameData.walkCycle[GameData.frameCount/3%4]+directionOffset);
				if(GameData.debugAlpha==1)
				{
					int overlayFace=GameData.debugFace;
					int overlayBody=GameData.debugBody;
					int overlayOffset=GameData.debugDirection*3;
					GameData.drawPersonOverlay(p, 206,70  ,overlayFace ,overlayBody ,GameData.walkCycle[GameData.frameCount/3%4]+overlayOffset,0);
				}
				int pattern=0;
				// Cycles patterns 18, 32 and 33, holding each for 4 frames, which makes a 12-frame
				// loop.
				if(GameData.frameCount/4%3==0)
				{
					pattern=18;
				}
				else if(GameData.frameCount/4%3==1)
				{
					pattern=32;
				}
				else if(GameData.frameCount/4%3==2)
				{
					pattern=33;
				}
				GameData.drawPerson(p, 180,70  ,GameData.debugFace ,GameData.debugBody ,pattern    );
				if(GameData.debugAlpha==1)
				{
					GameData.drawPersonOverlay(p, 180,70  ,GameData.debugFace ,GameData.debugBody ,pattern    ,0);
				}
				if(GameData.frameCount/3%2==0)
				{
					GameData.drawPerson(p, 180,110 ,GameData.debugFace ,GameData.debugBody ,32    );
				}
				else
				{
					GameData.drawPerson(p, 180,110 ,GameData.debugFace ,GameData.debugBody ,33    );
				}
				if(GameData.frameCount/3%2==0)
				{
					GameData.drawPerson(p, 200,110 ,GameData.debugFace ,GameData.debugBody ,34    );
				}
				else
				{
					GameData.drawPerson(p, 200,110 ,GameData.debugFace ,GameData.debugBody ,35    );
				}
				if(GameData.debugAlpha==1)
				{
					if(GameData.frameCount/3%2==0)
					{
						GameData.drawPersonOverlay(p, 180,110 ,GameData.debugFace ,GameData.debugBody ,32    ,0);
					}
					else
					{
						GameData.drawPersonOverlay(p, 180,110 ,GameData.debugFace ,GameData.debugBody ,33    ,0);
					}
					if(GameData.frameCount/3%2==0)
					{
						GameData.drawPersonOverlay(p, 200,110 ,GameData.debugFace ,GameData.debugBody ,34    ,0);
					}
					else
					{
						GameData.drawPersonOverlay(p, 200,110 ,GameData.debugFace ,GameData.debugBody ,35    ,0);
					}
				}
				p.setColor(175,175,255);
				// Highlight steps 14px to line up with the face, body and direction lines at 148,
				// 162 and 176, so debugCursor runs 0..2 on this page.
				p.fillRect(178   ,GameData.debugCursor*14+148   ,40      ,14      );
				p.drawRegion(GameData.uiImage,172-GameData.frameCount/2%3 ,GameData.debugCursor*14+150 ,20,0,4,8);
				p.drawRegion(GameData.uiImage,GameData.frameCount/2%3+220,GameData.debugCursor*14+150 ,16,0,4,8);
				p.setColor(0,0,0);
				p.drawString("顔 "+GameData.debugFace,180,148);
				p.drawString("体 "+GameData.debugBody,180,162);
				p.drawString("向き "+GameData.debugDirection,180,176);
				p.drawString("体",16,202);
				// Gender codes 0..2 have labels. Any other code leaves the slot blank, as does any
				// role other than 0 or 1.
				if(GameData.bodyGenders[GameData.debugBody]==0)
				{
					p.drawString("男",28,202);
				}
				else if(GameData.bodyGenders[GameData.debugBody]==1)
				{
					p.drawString("女",28,202);
				}
				else if(GameData.bodyGenders[GameData.debugBody]==2)
				{
					p.drawString("特殊",28,202);
				}
				if(GameData.bodyRoles[GameData.debugBody]==0)
				{
					p.drawString("生徒",60,202);
				}
				else if(GameData.bodyRoles[GameData.debugBody]==1)
				{
					p.drawString("教員",60,202);
				}
				if(GameData.debugShowNumbers==0)
				{
					p.drawString("数字ｵﾌ",180,190);
				}
				else
				{
					p.drawString("数字ON",180,190);
				}
				if(GameData.debugAlpha==0)
				{
					p.drawString("ｱﾙﾌｧｵﾌ",180,204);
				}
				else
				{
					p.drawString("ｱﾙﾌｧON",180,204);
				}
			}
			else if(GameData.debugPage==1)
			{
				GameData.drawPerson(p,16,30,GameData.debugFace ,GameData.debugBody ,50);
				GameData.drawPerson(p,40,30,GameData.debugFace ,GameData.debugBody ,51);
				GameData.drawPerson(p,16,60,GameData.debugFace ,GameData.debugBody ,52);
				GameData.drawPerson(p,40,60,GameData.debugFace ,GameData.debugBody ,53);
				GameData.drawPerson(p,16,90,GameData.debugFace ,GameData.debugBody ,54);
				GameData.drawPerson(p,40,90,GameData.debugFace ,GameData.debugBody ,55);
				GameData.drawPerson(p,16,120,GameData.debugFace,GameData.debugBody ,56);
				GameData.drawPerson(p,40,120,GameData.debugFace,GameData.debugBody ,57);
				// Alternates 50 and 51 every 4 frames for 11 steps, then shows pattern 12 for one
				// step, giving a 48-frame loop.
				if(GameData.frameCount/4%12<11)
				{
					GameData.drawPerson(p,200,30,GameData.debugFace,GameData.debugBody ,50+GameData.frameCount/4%2);
				}
				else if(GameData.frameCount/4%12==11)
				{
					GameData.drawPerson(p,200,30,GameData.debugFace,GameData.debugBody ,12    );
				}
				if(GameData.frameCount/4%2==0)
				{
					GameData.drawPerson(p,200,60,GameData.debugFace,GameData.debugBody ,50    );
				}
				else
				{
					GameData.drawPerson(p,200,60,GameData.debugFace,GameData.debugBody ,12    );
				}
				if(GameData.frameCount/4%2==0)
				{
					GameData.drawPerson(p,160,60,GameData.debugFace,GameData.debugBody ,56    );
				}
				else
				{
					GameData.drawPerson(p,160,60,GameData.debugFace,GameData.debugBody ,18    );
				}
				if(GameData.frameCount/4%2==0)
				{
					GameData.drawPerson(p,200,100,GameData.debugFace ,GameData.debugBody ,53    );
				}
				else
				{
					GameData.drawPerson(p,200,100,GameData.debugFace ,GameData.debugBody ,14    );
				}
				if(GameData.frameCount/4%2==0)
				{
					GameData.drawPerson(p,160,100,GameData.debugFace ,GameData.debugBody ,54    );
				}
				else
				{
					GameData.drawPerson(p,160,100,GameData.debugFace ,GameData.debugBody ,16    );
				}

				GameData.drawPerson(p,64,30,GameData.debugFace,GameData.debugBody ,58);
				GameData.drawPerson(p,88,30,GameData.debugFace,GameData.debugBody ,59);
				GameData.drawPerson(p,64,60,GameData.debugFace,GameData.debugBody ,60);
				GameData.drawPerson(p,88,60,GameData.debugFace,GameData.debugBody ,61);
				GameData.drawPerson(p,64,90,GameData.debugFace,GameData.debugBody ,62);
				GameData.drawPerson(p,88,90,GameData.debugFace,GameData.debugBody ,63);
				GameData.drawPerson(p,64,120,GameData.debugFace,GameData.debugBody ,64);
				GameData.drawPerson(p,88,120,GameData.debugFace,GameData.debugBody ,65);
				GameData.drawPerson(p,112,30,GameData.debugFace,GameData.debugBody ,66);
				GameData.drawPerson(p,136,30,GameData.debugFace,GameData.debugBody ,67);
				// Each figure moves 2px across and 1px vertically per frame and wraps every 50
				// frames. At frameCount 10 the first is at 130,140 and the second at 190,140.
				GameData.drawPerson(p, 110+ GameData.frameCount/1%50   *2, 150- GameData.frameCount/ 1%50                ,GameData.debugFace,GameData.debugBody ,50+GameData.frameCount/4%2 );
				GameData.drawPerson(p, 210-        GameData.frameCount/1 %50* 2, 130+        GameData.frameCount/1%50             ,GameData.debugFace,GameData.debugBody ,54+GameData.frameCount/4%2 );
				// Drawn after the two moving figures and before the four rising ones, so where
				// they overlap it covers the former and lies under the latter.
				p.drawRegion(GameData.images[22 ]    ,  -2 , 150  , 0  ,0,60, 119);
				p.drawRegion(GameData.images[22 ]    , 46 , 150  , 0  ,0,60, 119);
				// Figures rise 1px per frame from y 200 to 171 and wrap every 30 frames.
				GameData.drawPerson(p, 16,200- GameData.frameCount/1%30*1,GameData.debugFace,GameData.debugBody ,58+GameData.frameCount/2%2);
				GameData.drawPerson(p,40 ,200- GameData.frameCount/1%30*1,GameData.debugFace,GameData.debugBody ,60+GameData.frameCount/2%2);
				GameData.drawPerson(p,64 ,200- GameData.frameCount/1%30*1,GameData.debugFace,GameData.debugBody ,62+GameData.frameCount/2%2);
				GameData.drawPerson(p,88 ,200- GameData.frameCount/1%30*1,GameData.debugFace,GameData.debugBody ,64+GameData.frameCount/2%2);
				GameData.drawPerson(p,132,80  ,GameData.debugFace,GameData.debugBody ,68    );
			}
			else if(GameData.debugPage==2)
			{
				for(int i=0;i<6;i++)
				{
					// Six columns 36px apart (x 20..200). The last argument steps 0..2, changing
					// every 12 frames.
					GameData.drawPersonMotion(p,i*36+20,44  ,GameData.debugFace,GameData.debugBody,i+70 ,0,GameData.frameCount/12%3);
					GameData.drawPersonMotion(p,i*36+20,92  ,GameData.debugFace,GameData.debugBody,i+76 ,0,GameData.frameCount/12%3);
					GameData.drawPersonMotion(p,i*36+20,140 ,GameData.debugFace,GameData.debugBody,i+82 ,0,GameData.frameCount/12%3);
					GameData.drawPersonMotion(p,i*36+20,188 ,GameData.debugFace,GameData.debugBody,i+88 ,0,GameData.frameCount/12%3);
				}
			}
			else if(GameData.debugPage==3)
			{
				for(int i=0;i<2;i++)
				{
					GameData.drawPersonMotion(p,i*50+30 ,40  ,GameData.debugFace,GameData.debugBody,i+100,0,0);
					GameData.drawPersonMotion(p,i*50+30 ,88  ,GameData.debugFace,GameData.debugBody,i+102,0,0);
					GameData.drawPersonMotion(p,i*50+30,136  ,GameData.debugFace,GameData.debugBody,i+104,0,0);
					GameData.drawPersonMotion(p,i*50+30,184  ,GameData.debugFace,GameData.debugBody,i+106,0,0);
				}
				for(int i=0;i<2;i++)
				{
					GameData.drawPersonMotion(p,130  ,i*28+30 ,GameData.debugFace,GameData.debugBody,i+110,0,0);
					GameData.drawPersonMotion(p,160  ,i*28+30 ,GameData.debugFace,GameData.debugBody,i+112,0,0);
				}
				int frame=GameData.frameCount;
				for(int i=0;i<2;i++)
				{
					GameData.drawPersonMotion(p,132  ,i*28+84 ,GameData.debugFace,GameData.debugBody,i+114,0,0);
					GameData.drawPersonMotion(p,164  ,i*28+84 ,GameData.debugFace,GameData.debugBody,i+116,0,0);
				}
				frame=GameData.frameCount;
				for(int i=0;i<3;i++)
				{
					GameData.drawPersonMotion(p,132,i*26+141,GameData.debugFace,GameData.debugBody,i+118,0,0);
					GameData.drawPersonMotion(p,164,i*26+141,GameData.debugFace,GameData.debugBody,i+121,0,0);
				}
				GameData.drawPersonMotion(p,196,141 ,GameData.debugFace,GameData.debugBody,GameData.walkCycle[GameData.frameCount/5%4]+118,0,0);
				GameData.drawPersonMotion(p,196,167 ,GameData.debugFace,GameData.debugBody,GameData.walkCycle[GameData.frameCount/5%4]+121,0,0);
			}
			else if(GameData.debugPage==4)
			{
				for(int i=0;i<2;i++)
				{
					GameData.drawPersonMotion(p,i*30+30 ,40  ,GameData.debugFace,GameData.debugBody,i+130,0,0);
					GameData.drawPersonMotion(p,i*30+30 ,88  ,GameData.debugFace,GameData.debugBody,i+132,0,0);
					GameData.drawPersonMotion(p,i*30+30,136  ,GameData.debugFace,GameData.debugBody,i+134,0,0);
					GameData.drawPersonMotion(p,i*30+30,184  ,GameData.debugFace,GameData.debugBody,i+136,0,0);
				}
				for(int i=0;i<=0;i++)
				{
					GameData.drawPersonMotion(p,90 ,40  ,GameData.debugFace,GameData.debugBody,GameData.frameCount/6%2+130,0,0);
					GameData.drawPersonMotion(p,90 ,88  ,GameData.debugFace,GameData.debugBody,GameData.frameCount/6%2+132,0,0);
					GameData.drawPersonMotion(p,90,136  ,GameData.debugFace,GameData.debugBody,GameData.frameCount/6%2+134,0,0);
					GameData.drawPersonMotion(p,90,184  ,GameData.debugFace,GameData.debugBody,GameData.frameCount/6%2+136,0,0);
				}
				// On alternate 6-frame spans, patterns 0, 3, 6 and 9 are drawn over the static
				// pairs at the same spots, so those spots blink.
				if(GameData.frameCount/6%2==0)
				{
					for(int i=0;i<2;i++)
					{
						GameData.drawPersonMotion(p,i*30+30 ,40  ,GameData.debugFace,GameData.debugBody,0,0,0);
						GameData.drawPersonMotion(p,i*30+30 ,88  ,GameData.debugFace,GameData.debugBody,3,0,0);
						GameData.drawPersonMotion(p,i*30+30,136  ,GameData.debugFace,GameData.debugBody,6,0,0);
						GameData.drawPersonMotion(p,i*30+30,184  ,GameData.debugFace,GameData.debugBody,9,0,0);
					}
				}
				for(int i=0;i<3;i++)
				{
					GameData.drawPersonMotion(p,i*24+120,36  ,GameData.debugFace,GameData.debugBody,i+140,0,0);
					GameData.drawPersonMotion(p,i*24+120,66  ,GameData.debugFace,GameData.debugBody,i+143,0,0);
					GameData.drawPersonMotion(p,i*24+120,96  ,GameData.debugFace,GameData.debugBody,i+146,0,0);
					GameData.drawPersonMotion(p,i*24+120,126  ,GameData.debugFace,GameData.debugBody,i+149,0,0);
				}
				for(int i=0;i<3;i++)
				{
					GameData.drawPersonMotion(p,200,36  ,GameData.debugFace,GameData.debugBody,GameData.walkCycle[GameData.frameCount/8%4]+140,0,0);
					GameData.drawPersonMotion(p,200,66  ,GameData.debugFace,GameData.debugBody,GameData.walkCycle[GameData.frameCount/8%4]+143,0,0);
					GameData.drawPersonMotion(p,200,96  ,GameData.debugFace,GameData.debugBody,GameData.walkCycle[GameData.frameCount/8%4]+146,0,0);
					GameData.drawPersonMotion(p,200,126  ,GameData.debugFace,GameData.debugBody,GameData.walkCycle[GameData.frameCount/8%4]+149,0,0);
				}
				GameData.drawPersonMotion(p,120,180,GameData.debugFace,GameData.debugBody,152,0,0);
				GameData.drawPersonMotion(p,145,180,GameData.debugFace,GameData.debugBody,153,0,0);
				GameData.drawPersonMotion(p,175,180,GameData.debugFace,GameData.debugBody,154,0,0);
				GameData.drawPersonMotion(p,200,180,GameData.debugFace,GameData.debugBody,155,0,0);
			}
			else if(GameData.debugPage==5)
			{
				for(int i=0;i<2;i++)
				{
					GameData.drawPersonMotion(p,i*40+30 ,36 ,GameData.debugFace,GameData.debugBody,i+160,0,0);
					GameData.drawPersonMotion(p,i*40+30 ,86 ,GameData.debugFace,GameData.debugBody,i+162,0,0);
					GameData.drawPersonMotion(p,i*40+30,136 ,GameData.debugFace,GameData.debugBody,i+164,0,0);
					GameData.drawPersonMotion(p,i*40+30,186 ,GameData.debugFace,GameData.debugBody,i+166,0,0);
				}
				if(GameData.frameCount/6%2==0)
				{
					for(int i=0;i<2;i++)
					{
						GameData.drawPersonMotion(p,i*40+30 ,36 ,GameData.debugFace,GameData.debugBody,0,0,0);
						GameData.drawPersonMotion(p,i*40+30 ,86 ,GameData.debugFace,GameData.debugBody,3,0,0);
						GameData.drawPersonMotion(p,i*40+30,136 ,GameData.debugFace,GameData.debugBody,6,0,0);
						GameData.drawPersonMotion(p,i*40+30,186 ,GameData.debugFace,GameData.debugBody,9,0,0);
					}
				}
				for(int i=0;i<2;i++)
				{
					GameData.drawPersonMotion(p,110  ,36 ,GameData.debugFace,GameData.debugBody,GameData.frameCount/6%2+160,0,0);
					GameData.drawPersonMotion(p,110  ,86 ,GameData.debugFace,GameData.debugBody,GameData.frameCount/6%2+162,0,0);
					GameData.drawPersonMotion(p,110 ,136 ,GameData.debugFace,GameData.debugBody,GameData.frameCount/6%2+164,0,0);
					GameData.drawPersonMotion(p,110 ,186 ,GameData.debugFace,GameData.debugBody,GameData.frameCount/6%2+166,0,0);
				}
			}
		}
		if(GameData.screenMode==99)
		{
			// デバッグウィンドウ
			p.setColor(30,30,30);
			p.fillRect(0,0,240,240);
			p.setColor(255,255,255);
			p.drawStringAnchored("ﾃﾞﾊﾞｯｸﾞｳｨﾝﾄﾞｳ "+(GameData.debugMenuPage+1),120,12,2);
			// Page 99 draws no cursor bar. Elsewhere the bar steps 15px per row from y 35.
			if(GameData.debugMenuPage!=99)
			{
				p.setColor(65,65,145);
				p.fillRect(10    ,GameData.debugCursor*15+35,220     ,15     );
			}
			if(GameData.debugMenuPage==0)
			{
				// Only settings 0..2 (FPS, memory, detail rows) draw as toggles. A value of 1 puts
				// the marker at x 139 under "ON" and 0 puts it at 175 under "OFF", so the values
				// must be 0 or 1.
				for(int i=0;i<4-1;i++)
				{
					p.setColor(145,65,65);
					p.fillRect(139+(1-GameData.debugSettings[i])*36,i*15+50  ,24      ,15      );
					p.setColor(255,255,255);
					p.drawString("ON    OFF",142,i*15+65-12);
				}
				// 0 means off, and n above 0 shows track n-1, so a setting of 3 reads "bgm2". The
				// sound effect row below works the same way.
				if(GameData.debugSettings[4]==0)
				{
					p.drawString("< 消す >", 70,98);
				}
				else
				{
					p.drawString("< bgm"+(GameData.debugSettings[4]-1)+" >",70,98);
				}
				p.setColor(255,255,255);
				if(GameData.debugSettings[5]==0)
				{
					p.drawString("< 消す >", 70,113);
				}
				else
				{
					p.drawString("< se"+(GameData.debugSettings[5]-1)+" >",70,113);
				}
				p.setColor(255,255,255);
				p.drawString("▼画像更新"     ,20  ,38);
				p.drawString("FPS表示"      ,20  ,53);
				p.drawString("メモリ表示"    ,20  ,68);
				p.drawString("処理の詳細"    ,20  ,83);
				p.drawString("BGM"   ,20  ,98);
				p.drawString("効果音"  ,20  ,113);
				p.drawString("<<                      >>",20 ,128);
				if(GameData.debugCheat==0)
				{
					p.drawString("資金増額",38,128);
				}
				else if(GameData.debugCheat==1)
				{
					p.drawString("研究ポイント満タン",38,128);
				}
				else if(GameData.debugCheat==2)
				{
					p.drawString("施設全部追加",38,128);
				}
				else if(GameData.debugCheat==3)
				{
					p.drawString("資金なし",38,128);
				}
				else if(GameData.debugCheat==4)
				{
					p.drawString("全員オーラ発生",38,128);
				}
				else if(GameData.debugCheat==5)
				{
					p.drawString("アイテム全所有",38,128);
				}
				else if(GameData.debugCheat==6)
				{
					p.drawString("行事準備呼び出し",38,128);
				}
				p.drawString("<<                      >>",20 ,143);
				if(GameData.debugEvent==0)
				{
					p.drawString("喜びイベント表示",38,143);
				}
				else if(GameData.debugEvent==1)
				{
					p.drawString("悲しみイベント表示",38,143);
				}
				else if(GameData.debugEvent==2)
				{
					p.drawString("教室イベント表示",38,143);
				}
				else if(GameData.debugEvent==3)
				{
					p.drawString("校門前イベント表示",38,143);
				}
				else if(GameData.debugEvent==4)
				{
					p.drawString("朝礼台イベント表示",38,143);
				}
				else if(GameData.debugEvent==5)
				{
					p.drawString("夏休みイベント表示",38,143);
				}
				else if(GameData.debugEvent==6)
				{
					p.drawString("冬休みイベント表示",38,143);
				}
				p.drawString("<<                      >>",20 ,158);
				// Values 1..6 index moveNames directly, so moveNames[0] is never shown here.
				// Values 7 and up index actionNames from 0, so 7 shows actionNames[0].
				if(GameData.debugMoveFilter==0)
				{
					p.drawString("移動 全有効",38,158);
				}
				else if(GameData.debugMoveFilter>0&&GameData.debugMoveFilter<=6)
				{
					p.drawString("移動 "+GameData.moveNames[GameData.debugMoveFilter]+" 有効",38,158);
				}
				else if(GameData.debugMoveFilter>=7)
				{
					p.drawString("行動 "+GameData.actionNames[GameData.debugMoveFilter-7]+" 有効",38,158);
				}
				p.drawString("人の絵の確認",38,173);
				p.drawString("人のパターン一覧表",38,188);
			}
			else if(GameData.debugMenuPage==1)
			{
				p.setColor(255,255,255);
				p.drawString("試験を呼び出す"              ,38 ,38);
				p.drawString("エンディングに突入"            ,38 ,53);
				p.drawString("生徒数を最大にする"            ,38 ,68);
				p.drawString("学校の規模をアップ"            ,38 ,83);
				p.drawString("課題全開"                   ,38 ,98);
				p.drawString("進路全開"                   ,38 ,113);
				p.drawString("人気ｽﾎﾟｯﾄ辞書全開"   ,38 ,128);
				p.drawString("マップを出力する"            ,38 ,143);
				p.drawString("オファーイベント"             ,38 ,158);
				p.drawString("制服全開"                   ,38 ,188);
				// The list is rebuilt on every draw so it follows the current entry states.
				// filteredEntries needs room for entryCount items, and debugEntry must stay below
				// filteredCount.
				GameData.filteredCount =0;
				for(int i=0;i<GameData.entryCount;i++)
				{
					if(GameData.entryTypes[i]==2&&(GameData.entryStates[i]==1||GameData.entryStates[i]==2))
					{
						GameData.filteredEntries[GameData.filteredCount ++]=i;
					}
				}
				p.drawString("<<                      >>",20 ,173);
				p.drawString(GameData.entryNames[GameData.filteredEntries[GameData.debugEntry]]   ,38 ,173);
			}
			else if(GameData.debugMenuPage==2)
			{
				p.setColor(255,255,255);
				p.drawString("<<                      >>",20 ,38);
				p.drawString("<<                      >>",20 ,53);
				p.drawString("マップX "+GameData.mapX   ,38  ,38);
				p.drawString("マップY "+GameData.mapY   ,38  ,53);
				p.drawString("非搭載:パン食い競争"  ,38, 68);
				// A year is 48 weeks and a month is 4 weeks. elapsedWeeks 53 shows year 2, month
				// 2, week 2. The arithmetic runs before the string concatenation because + is
				// evaluated left to right.
				p.drawString(GameData.elapsedWeeks / 48 + 1+"年" ,38  ,83);
				p.drawString((GameData.elapsedWeeks / 4) % 12 + 1+"月"  ,38  ,98);
				p.drawString(GameData.elapsedWeeks % 4 + 1+"週"  ,38  ,113);
				p.drawString("<<                      >>",20  ,83);
				p.drawString("<<                      >>",20  ,98);
				p.drawString("<<                      >>",20  ,113);
				p.drawString("高速モードOPEN"      ,38  ,128);
			}
		}
	}
}
