package welsara;

/**
 * A function run with one argument, such as a database task run with its connection.
 */
interface Task {
   Object invoke(Object argument);
}
