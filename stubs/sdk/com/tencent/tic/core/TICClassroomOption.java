/*
 * Stand-in for the TIC SDK's classroom options (com.tencent.tic.core.TICClassroomOption): which
 * classroom to join and the whiteboard's callback and start parameters.
 */
package com.tencent.tic.core;

import com.tencent.teduboard.TEduBoardController;

public class TICClassroomOption {
    public int classId;
    public TEduBoardController.TEduBoardCallback boardCallback;
    public TEduBoardController.TEduBoardInitParam boardInitPara;
}
