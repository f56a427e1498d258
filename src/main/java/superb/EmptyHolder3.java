package superb;

class EmptyHolder3 {
}
