/**
 * A BallBot that flies as a projectile: every forward step is followed by a constant downward
 * acceleration of 50. It counts as able to move while rising or above y = 0, whatever the world's
 * bounds.
 */
public class CannonBallBotComplete extends BallBot {

    static final double gravityPixelsPerSecond = 50;
    static final TGPoint gravityAcceleration = new TGPoint (0, -1 * gravityPixelsPerSecond);

    public CannonBallBotComplete (BallWorld ballWorld, TGPoint startPoint, double heading, double pixelsPerSecond, int radius) {
        super (ballWorld, startPoint, heading, radius);
        setPixelsPerSecond(pixelsPerSecond);
    }

    @Override
    public void moveForward() {
        super.moveForward();
        accelerate (gravityAcceleration);
    }

    @Override
    public boolean canMoveForward (BallWorld ballWorld) {
        TGPoint velocityVector = getVelocityVector();
        TGPoint point = getPoint();

        // Stops once it is at or below y = 0 while not moving up.
        return velocityVector.y > 0 || point.y > 0;
    }

    public void setTrackingFlag (boolean trackingFlag) {
        if (trackingFlag)
            pendown();
        else
            penup();
    }
}
