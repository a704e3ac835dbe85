#Turing Machine Program
sigma=01
gamma=01B
blank=B
initialState=0
finalStates=1
tape=0110
description=<html><body>Inverts a binary word\: every 0 becomes 1 and every 1 becomes 0.</body></html>
delta.0.0=0,1,RIGHT
delta.0.1=0,0,RIGHT
delta.0.B=1,B,NONE
