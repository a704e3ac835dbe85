#Turing Machine Program
sigma=01
gamma=01B
blank=B
initialState=0
finalStates=2
tape=1011
description=<html><body>Adds one to a binary number\: state 0 moves to its end, state 1 carries to the left.</body></html>
delta.0.0=0,0,RIGHT
delta.0.1=0,1,RIGHT
delta.0.B=1,B,LEFT
delta.1.0=2,1,NONE
delta.1.1=1,0,LEFT
delta.1.B=2,1,NONE
