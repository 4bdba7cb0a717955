public class Body {
    BallBot ballBot;

    static final double GRAVITY_PIXELS_PER_SECOND = 1;

    public Body (BallWorld ballWorld, TGPoint startPoint, double startHeading, int radius) {
        ballBot = new BallBot (ballWorld, startPoint, startHeading, radius);
    }

    /**
     * Mass is the disc area; radius 25 gives about 1963.5.
     */
    public double mass () {
        double radius = ballBot.getRadius();
        return radius * radius * Math.PI;
    }

    /**
     *
     * @param otherBody
     * @return the acceleration vector exerted on this body from otherBody.
     */
    public TGPoint twoBodyAcceleration (Body otherBody) {
        TGPoint currentPoint = ballBot.getPoint();
        TGPoint otherPoint = otherBody.ballBot.getPoint();
        TGPoint deltaPoint = new TGPoint (otherPoint.x - currentPoint.x, otherPoint.y - currentPoint.y);
        double squaredDistance = deltaPoint.x * deltaPoint.x + deltaPoint.y * deltaPoint.y;
        double distance = Math.sqrt(squaredDistance);
        // Inverse-square pull scaled by the other body's mass. For radius-25 bodies 160 apart,
        // 1963.5 / 25600 gives about 0.077.
        double accelerationMagnitude = (otherBody.mass() / squaredDistance) * GRAVITY_PIXELS_PER_SECOND;

        // The unit vector towards the other body is scaled by the magnitude, so the pull always
        // points at the other body.
        return new TGPoint (deltaPoint.x / distance * accelerationMagnitude, deltaPoint.y / distance * accelerationMagnitude);
    }

    public void moveForward (Body[] bodyArray) {
        // Apply gravty, step 1
        TGPoint currentPoint = ballBot.getPoint();
        // Current velocity as a vector per second, derived from heading and speed.
        TGPoint velocityVector = ballBot.deltaPointPerSecond(ballBot.getHeading(), ballBot.getPixelsPerSecond());

        // Apply gravty, step 2
        TGPoint accelerationVector = new TGPoint (0, 0);
        for (int i = 0; i < bodyArray.length; ++i) {
            Body  otherBody = bodyArray[i];

            // Apply gravity, step 3
            if (this != otherBody) {
                TGPoint twoBodyAccelerationVector = twoBodyAcceleration (otherBody);

                accelerationVector = new TGPoint (accelerationVector.x + twoBodyAccelerationVector.x, accelerationVector.y + twoBodyAccelerationVector.y);
            }
        }

        // Apply gravity, step 4
        TGPoint newVelocityVector = new TGPoint (accelerationVector.x + velocityVector.x, accelerationVector.y + velocityVector.y);
        // The new speed is the length of the combined vector.
        double newPixelsPerSecond = Math.sqrt(newVelocityVector.x * newVelocityVector.x + newVelocityVector.y * newVelocityVector.y);

        // Apply gravity, step 5
        TGPoint nextPoint = new TGPoint (currentPoint.x + newVelocityVector.x, currentPoint.y + newVelocityVector.y);
        // The new heading points from the current position along the new velocity.
        double newHeading = ballBot.getHeadingTowards(nextPoint);

        // The step uses the old heading and speed; the values computed above apply only from the
        // next call.
        ballBot.moveForward ();

        // Speed is rounded to a whole number of pixels per second.
        ballBot.setPixelsPerSecond((int) Math.round(newPixelsPerSecond));
        ballBot.setHeading(newHeading);
    }
}
