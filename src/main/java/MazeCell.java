/*
 * Holds one maze square's state: whether it can be entered, whether it is the start or the goal,
 * and any bread-crumb object a solver leaves there. draw paints blocked cells gray, the start red
 * and the goal green onto the canvas, then repaints; an ordinary open cell adds no rectangle.
 */
import java.awt.Color;

public
class	MazeCell
{
	boolean	passableFlag;
	boolean	startingFlag;
	boolean	winningFlag;
	Object	breadCrumbObject;

	public
	MazeCell(boolean passableFlag, boolean startingFlag, boolean winningFlag)
	{
		this.passableFlag = passableFlag;
		this.startingFlag = startingFlag;
		this.winningFlag = winningFlag;
		this.breadCrumbObject = null;
	}

	public void
	setPassableFlag(boolean passableFlag)
	{
		this.passableFlag = passableFlag;
	}

	public boolean
	getPassableFlag()
	{
		return passableFlag;
	}

	public void
	setBreadCrumb(Object breadCrumbObject)
	{
		this.breadCrumbObject = breadCrumbObject;
	}

	public Object
	getBreadCrumb()
	{
		return breadCrumbObject;
	}

	public void
	setWinningFlag(boolean winningFlag)
	{
		this.winningFlag = winningFlag;
	}

	public boolean
	getWinningFlag()
	{
		return winningFlag;
	}

    public void
    draw(TGCanvas canvas, TGPoint ptBottomLeft, int cellSize)
    {
       // A null canvas makes draw do nothing, and the checks run in order, so a blocked cell is
       // drawn gray even if it is also flagged as start or goal.
       if (canvas != null) {
    	   if (passableFlag == false) {
    		   canvas.addGraphOp(new TGRectOp(ptBottomLeft, cellSize, cellSize, Color.gray, 2, 0));
    	   }
    	   else if (startingFlag) {
    	      canvas.addGraphOp(new TGRectOp(ptBottomLeft, cellSize, cellSize, Color.red, 2, 0));
    	   }
    	   else if (winningFlag) {
    	      canvas.addGraphOp(new TGRectOp(ptBottomLeft, cellSize, cellSize, Color.green, 2, 0));
    	   }
    	   canvas.repaint();
       }
    }
}
