package hello;

/**
 * The application of the test project's "echo" launcher: prints each argument in brackets.
 */
public class Echo {

    public static void main(String[] args) {
        for (String arg : args) {
            System.out.println("[" + arg + "]");
        }
    }
}
