package hello;

/**
 * The application of the hello sample: it prints one line.
 */
public class Hello {

    public static void main(String[] args) {
        System.out.println("Hello from the hello sample.");
    }
}
