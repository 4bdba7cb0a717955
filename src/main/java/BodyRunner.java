/**
 * Starts a few Bodies in one BallWorld and steps each under the others' gravity.
 */
public class BodyRunner {
    public static void main (String[] args) {
        BallWorld ballWorld = new BallWorld (500, 500);
        Body[] bodyArray = {
            new Body (ballWorld, new TGPoint (-80, 0), 0, 25),
            new Body (ballWorld, new TGPoint (80, 0), 180, 25),
            new Body (ballWorld, new TGPoint (0, 150), 90, 10) };

        while (true) {
            for (int i = 0; i < bodyArray.length; ++i)
                bodyArray[i].moveForward (bodyArray);
        }
    }
}
